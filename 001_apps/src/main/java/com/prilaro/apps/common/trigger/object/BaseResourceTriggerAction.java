package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.common.trigger.AbstractAppTriggerAction;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.I18NUtil;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.ContentTypeCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The BaseResourceTriggerAction class is a template class that should be
 * subclassed, or whose method(s) should be overridden instead of the
 * AbstractAppTriggerAction if your needs will be met by the pre-processed list
 * of Resources handed in the Trigger Data Context.
 * <p>
 * <em>See Also:</em> 
 * {@link AbstractResourceTriggerAction}, 
 * {@link com.prilaro.sdk.trigger.TriggerContext},
 * &quot;applicable.resources&quot;
 */
@SuppressWarnings("unused")
public abstract class BaseResourceTriggerAction extends AbstractAppTriggerAction {

    /**
     * Action Attribute: hierarchy.object.types
     * <br><br>
     * Defines a comma-separated list of content types whose corresponding 
     * resources may be used to determine the appropriate parent of the object 
     * being created. This action attribute is read by the 
     * findPrimaryParent() method.
     */
    public static final String ATTR_HIER_PATH_TYPES = "hierarchy.object.types";
    
    /**
     * Constructor
     * 
     * @param openpagesSession the openpagesSession under which the trigger
     * executes
     * 
     * @param triggerAttributes the Map of trigger attributes associated with a
     * specific trigger configuration
     * 
     */
    public BaseResourceTriggerAction(OpenpagesSession openpagesSession,
            Map<String, Object> triggerAttributes) {
        super(openpagesSession, triggerAttributes);
     }

    /**
     * Helper method to retrieve a Property from a Resource using the 
     * value of a trigger action attribute whose value is the path to the 
     * Property being retrieved.
     * 
     * @param attributeName
     *            The name of the trigger action attribute which specifies the
     *            path. Cannot be null.
     * @param targetResource
     *            The Resource from which the Property is being retrieved
     * @return the referenced Property
     * @throws Exception
     *             throws InvalidArgument if the path is not found on the
     *             Resource
     */
    public final Property getPropertyByPathAttribute(String attributeName,
            Resource targetResource) throws Exception {
        // The attribute value is the property path; the attribute name is used only for error
        // reporting.
        final String propertyPath = getGoodActionAttribute(attributeName);
        final Property property = ObjectPropertyUtil.findPropertyByPath(propertyPath,
                targetResource, getOpenpagesSession());

        // Error id -100 carries the attribute name, not the path, so the message points at the
        // configuration key.
        if (property == null) {
            throw new InvalidArgumentException(-100, new ArgumentList(
                    attributeName));
        }
        return property;
    }

    /**
     * Helper method to retrieve a List of Properties from a Resource using the 
     * list of paths contained in the value of a trigger action attribute.  
     * Each element of the list is the path to the Property being retrieved.
     * 
     * @param attributeName
     *            The name of the trigger action attribute which specifies the
     *            path. Cannot be null.
     * @param targetResource
     *            The Resource from which the Property is being retrieved
     * @return List of Properties
     * @throws Exception
     *             throws InvalidArgument if the path is not found on the
     *             Resource
     */
    public final List<Property> getPropertiesByPathAttribute(String attributeName,
                                     Resource targetResource) throws Exception {
        List<Property> properties = new ArrayList<Property>();

        // The returned bundles are discarded. The call still throws NullPointerException before
        // any path is resolved if the resource has no latest version.
        targetResource.getLatestVersion().getBundles();
        // No trimming is done. For "a,b," String.split drops the trailing empty entry and gives 2
        // paths, while ",a" gives an empty first path that must resolve or fail.
        final String[] propertyPaths = getGoodActionAttribute(attributeName).split(",");
        
        for (String propertyPath : propertyPaths) {
            final Property property = ObjectPropertyUtil.findPropertyByPath(propertyPath, targetResource, getOpenpagesSession());
            if (property == null) {
                // The first unresolved path aborts the whole call; no partial list is returned.
                throw new InvalidArgumentException(-100, new ArgumentList(attributeName));
            }
            properties.add(property);
        }
        return properties;
    }

    /**
     * Helper method to retrieve the derived values of Properties from a 
     * Resource using the list of paths contained in the value of a trigger 
     * action attribute. Each element of the list is the path to the Property 
     * being retrieved. Paths naming the resource name yield the resource name 
     * without its extension.
     * 
     * @param attributeName
     *            The name of the trigger action attribute which specifies the
     *            path. Cannot be null.
     * @param targetResource
     *            The Resource from which the Property is being retrieved
     * @return the List containing the values of the Properties associated 
     * with the Resource referenced by each path
     * 
     * @throws Exception
     *             throws InvalidArgument if the path is not found on the
     *             Resource
     */
    public final List<Object> getPropertyValuesByPathAttribute(String attributeName,
            Resource targetResource) throws Exception {
        List<Object> properties = new ArrayList<Object>();

        // Discarded result; this fails fast when no latest version is present.
        targetResource.getLatestVersion()
                .getBundles();
        final String[] propertyPaths = getGoodActionAttribute(attributeName)
                .split(",");
        for (String propertyPath : propertyPaths) {
            // These three path spellings are matched literally and bypass property lookup,
            // yielding the resource name without its extension.
            if (propertyPath.equals("name")
                    || propertyPath.equals("System Fields.Name")
                    || propertyPath
                            .equals("Core Attributes.Resource Name")) {
                properties.add(StringUtil.removeExtension(targetResource
                        .getName()));
            } else {
                final Property property = ObjectPropertyUtil.findPropertyByPath(propertyPath,
                        targetResource, getOpenpagesSession());
                if (property == null) {
                    throw new InvalidArgumentException(-100,
                            new ArgumentList(attributeName));
                }
                // The derived value is used rather than the raw value, so enumerated fields do not
                // come back as bare integers.
                properties.add(property.getDerivedValue());
            }
        }
        // Values keep the order of the configured paths, one entry per path, duplicates included.
        return properties;
    }

    /**
     * Helper method to retrieve a String representing each PropertyValue from a 
     * Resource using the list of paths contained in the value of a trigger 
     * action attribute.  Each element of the list is the path to the Property 
     * being retrieved.  The process of converting the value to a string makes
     * assumes a non-localized context.
     * 
     * @param attributeName
     *            The name of the trigger action attribute which specifies the
     *            path. Cannot be null.
     * @param targetResource
     *            The Resource from which the Properties are being retrieved
     * @return List of PropertyValue strings
     * 
     * @throws Exception
     *             throws InvalidArgumentException if the path is not found on the
     *             Resource
     */
    public final List<String> getPropertyValueAsStringsByPathAttribute(
            final String attributeName, final Resource targetResource)
            throws Exception {
        // Any unresolved path throws before any conversion is done.
        final List<Object> objectValues = getPropertyValuesByPathAttribute(
                attributeName, targetResource);
        final List<String> stringValues = new ArrayList<String>();
        for (final Object objectValue : objectValues) {
            String stringValue = null;
            // A null value becomes an empty string, so the result never contains null and keeps
            // one entry per path.
            if (objectValue == null) {
                stringValue = "";
            } else {
                // A list value becomes its toString form, with no locale-specific formatting.
                stringValue = objectValue.toString();
            }
            final boolean isList = objectValue instanceof List<?>;
            stringValues.add(stringValue);
        }
        return stringValues;
    }

    /**
     * Retrieves a PropertyType given the name of the trigger attribute which
     * defines its path.
     * 
     * @param attributeName
     *            The name of the trigger action attribute which specifies the
     *            path of the property whose PropertyType is being retrieved.
     *            Cannot be null.
     * @param targetContentType
     *            The ContentType of the PropertyType being retrieved. . Cannot
     *            be null.
     * @return PropertyType with the given name for the given ContentType
     * 
     * @throws Exception
     *             if there is no trigger attribute for the given name, or the
     *             PropertyType is not found.
     *             The exception thrown is an InvalidArgumentException, 
     *             which contains the error id -100 along with parameters, the
     *             array encapsulating the attribute name.
     */
    public final PropertyType getPropertyTypeByPathAttribute(String attributeName,
                                         ContentType targetContentType) throws Exception {
        final String propertyPath = getGoodActionAttribute(attributeName);
        // Looked up in the content type's bundle types, so no Resource instance is needed.
        final PropertyType propertyType = ObjectPropertyUtil.findPropertyTypeByPath(propertyPath,
                targetContentType.getBundleTypes());
        
        if (propertyType == null) {
            throw new InvalidArgumentException(-100, new ArgumentList(attributeName));
        }

        return propertyType;   
    }
    
    /**
     * Converts a string to a value of the given PropertyType; enumerated 
     * types (data type 7) are resolved by enum value name.
     */
    protected final Object convertPropertyValue(PropertyType propertyType, String targetValue) throws Exception {
        
        Object convertedValue = null;
        
        // Data type 7 is the enumerated type per the method comment; the string is matched as an
        // enum value name.
        if (propertyType.getDataType() == 7) {
            convertedValue = ObjectPropertyUtil.findEnumValue(targetValue, propertyType.getEnumType());
        } else {
            // Non-enumerated values are parsed with the default locale, not the user's locale, so
            // input must follow default-locale formats.
            convertedValue = ObjectPropertyUtil.convertPropertyValue(targetValue,
                                                                    propertyType,
                                                                    2,
                                                                    3,
                                                                    I18NUtil.getDefaultLocale(),
                                                                    getOPAppSession());
        }
        return convertedValue;
    }

    /**
     * Retrieves a List of PropertyTypes given a comma-delimited list of 
     * property field paths provided as the value of a trigger attribute.
     * 
     * @param attributeName
     *            The name of the trigger action attribute which specifies the
     *            path of the property whose PropertyType is being retrieved.
     *            Cannot be null.
     * @param targetContentType
     *            The ContentType of the PropertyType being retrieved. . Cannot
     *            be null.
     * @return the PropertyTypes for the given paths in the given ContentType
     * 
     * @throws Exception
     *             if there is no trigger attribute for the given name, or a
     *             PropertyType is not found.
     *             The exception thrown is an InvalidArgumentException, which
     *             contains the error id -100 along with parameters, the
     *             array encapsulating the attribute name.
     */
    public final List<PropertyType> getPropertyTypesByPathAttribute(
            String attributeName, ContentType targetContentType) throws Exception {
        List<PropertyType> propertyTypes = new ArrayList<PropertyType>();

        // Bundle types are fetched once and reused for every path.
        final List<BundleType> bundleTypes = targetContentType.getBundleTypes();
        // Same splitting rules as the other comma-separated attributes: no trimming, and trailing
        // empty entries are dropped.
        final String[] propertyPaths = getGoodActionAttribute(attributeName).split(",");
        for (String propertyPath : propertyPaths) {
            final PropertyType propertyType = ObjectPropertyUtil.findPropertyTypeByPath(propertyPath,
                    bundleTypes);
            // One unresolved path fails the whole list.
            if (propertyType == null) {
                throw new InvalidArgumentException(-100, new ArgumentList(
                        attributeName));
            }
            propertyTypes.add(propertyType);
        }
        return propertyTypes;
    }

    /**
     * Helper method to retrieve a Resource given a ResourceId
     * 
     * @param resourceId
     *            the ResourceId of the Resource being retrieved
     * 
     * @return The Resource with the given ResourceId
     * 
     * @throws Exception
     */
    protected final Resource getResource(ResourceId resourceId)
            throws Exception {
        return getOpenpagesSession().getRepositoryService().getResource(resourceId);
    }

    /**
     * Helper method to refresh a Resource. If the Resource given does not posses
     * all of its attributes, the Resource will be retrieved using the RepositoryService.
     * 
     * @param currResource
     *            the Resource to refresh
     * 
     * @return a version of the Resource with all of its attributes populated
     * 
     * @throws Exception
     */
    protected final Resource getResource(Resource currResource)
            throws Exception {
        // If the resource is not fully populated, get it from the repository
        if (currResource.getLatestVersion() == null) {
            // A Resource without a latest version is treated as not fully populated and is fetched
            // again by id; otherwise the same instance is returned.
            return getOpenpagesSession().getRepositoryService().getResource(
                    currResource.getResourceId());
        }
        return currResource;
    }

    /**
     * Retrieves a ResourceSummary given a ResourceId.
     * <p>
     * This simple helper method is used to verify the existence of a Resource.
     * 
     * @param resourceId
     *            , the ResourceId whose ResourceSummary to return
     * @return the ResourceSummary
     * @throws Exception
     */
    protected ResourceSummary getResourceSummary(final ResourceId resourceId)
            throws Exception {
        return getOpenpagesSession().getRepositoryService().getResourceSummary(resourceId);
    }

    /**
     * Finds the primary parent resource of a scope resource given the content
     * type of the parent.  Assumes that the path types are all specified in the 
     * trigger configuration parameter hierarchy.object.types
     *
     * @param parentContentType
     *            , the parent content type
     * @param scopeResourceId
     *            , the ResourceId of the scope resource
     * @throws Exception
     * @return the parent resource found
     */
    protected Resource findPrimaryParent(final String parentContentType,
            final ResourceId scopeResourceId) throws Exception {
        final HierFindResourceOptions findOptions = new HierFindResourceOptions();
        final String pathTypesStr = getGoodActionAttribute(ATTR_HIER_PATH_TYPES);
        // Split without trimming; spaces around commas become part of the content type names.
        final String[] pathTypeNames = pathTypesStr.split(",");
        List<String> typesAdded = new ArrayList<String>();

        ContentTypeId parentContentTypeId = null;
        for (String type : pathTypeNames) {
            // Duplicates are skipped so each content type adds one criterion.
            if (!typesAdded.contains(type)) {
                typesAdded.add(type);
                final ContentType ct = getOpenpagesSession().getMetaDataService().getContentType(type);
                // we need the content type id of the parent 
                // so that we can specify it as the return type in the find options
                if (ct.getName().equals(parentContentType)) {
                    // Stays null if parentContentType is not among the listed types.
                    parentContentTypeId = ct.getContentTypeId();
                }
                
                final ContentTypeCriteria cta = new ContentTypeCriteria(ct.getContentTypeId());
                findOptions.addCriteria(cta);
            }
        }

        // to find the parent, we start with the resource being created 
        // and use traversal in the direction of the path hierarchy
        // and we constrain our search with the content type criteria
        findOptions.setScopeResourceId(scopeResourceId);
        // Bottom-up traversal that follows only primary associations from the scope resource.
        findOptions.setHonorPrimaryAssociation(true);
        findOptions.setIsTopDown(false);
        findOptions.setReturnType(parentContentTypeId);

        final List<Resource> parentList = getOpenpagesSession().getRepositoryService().findResources(findOptions);

        // An empty result is reported under the generic unknown-error key.
        if (parentList.size() == 0) {
            Object[] errorMessage = new Object[1];
            errorMessage[0] = "No matching parent found for the object being created.";
            this.throwException("com.prilaro.trigger.unknown.error", Arrays.asList(errorMessage),
                   null, getOpenpagesSession());
        }
        
        // Reached with an empty list only if throwException returns; otherwise the first match is
        // taken.
        return parentList.get(0);
    }
    
}
