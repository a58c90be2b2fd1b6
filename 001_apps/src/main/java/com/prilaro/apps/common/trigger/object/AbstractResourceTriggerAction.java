package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.trigger.TriggerContext;
import com.prilaro.sdk.trigger.TriggerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The AbstractResourceTriggerAction class is a template class that should be
 * subclassed instead of the BaseResourceTriggerAction if your needs will be met
 * by the pre-processed list of Resources handed in the Trigger Data Context. 
 * <p>
 * If your needs require more flexibility, you can subclass 
 * BaseResourceTriggerAction.
 * <p>
 * <em>See Also:</em> 
 * {@link com.prilaro.apps.common.trigger.object.BaseResourceTriggerAction},
 * {@link com.prilaro.sdk.trigger.TriggerContext},
 * &quot;applicable.resources&quot; 
 */
@SuppressWarnings("unused")
public abstract class AbstractResourceTriggerAction extends BaseResourceTriggerAction {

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
    public AbstractResourceTriggerAction(OpenpagesSession openpagesSession,
            Map<String, Object> triggerAttributes) {
        super(openpagesSession, triggerAttributes);
    }

    /**
     * Retrieves the &quot;applicable.resources&quot; trigger data item from the
     * TriggerContext and hands this off to processResources() abstract method
     * where its subclass will have handled any processing.
     * <p>
     * However, if an {@link com.prilaro.sdk.common.OpenpagesException
     * OpenpagesException} is thrown, it will simply rethrow the exception as a
     * {@link TriggerException}. {@link TriggerException}s are always rethrown
     * This allows exceptions intended for the end-user to flow to the client
     * application.
     * <p>
     * {@link java.lang.Throwable Throwable}s are handled as a new
     * TriggerException even if they are not sub-classes of
     * {@link com.prilaro.sdk.common.OpenpagesException OpenpagesException}.
     * 
     * @param args an Object[] which is not used.
     * 
     */
    protected Object process(Object[] args) {
        try {
            // Unchecked cast: the trigger data item must be a List of Resource. A missing item or
            // an empty list ends in an exception from get(0), which the Throwable branch wraps as
            // the unknown error.
            List<Resource> resources = (List<Resource>)this.getTriggerData("applicable.resources");
            processResources(resources);
            // Returns the first element, which by the processResources contract is the targeted
            // Resource, after the subclass has processed the whole list.
            return resources.get(0);
        } catch (OpenpagesException oe) {
            // Rethrow a TriggerException built from the original
            // OpenpagesException's message, parameters and cause.
            throw new TriggerException(oe.getErrorMessage(), oe
                    .getParameters(), oe.getOriginalCause());
        } catch (TriggerException te) {
            // Rethrow a TriggerException... This allows end-user specific
            // messaging.
            throw te;
        } catch (Throwable t) {
            // If unexpected exception occurs, still wrap it in a
            // TriggerException, which may be seen by the end-user.
            // We don't want to fail silently.
            //
            // These exceptions will have ties to the stack. A Generic message
            // is used here, which should be replaced with a descriptive
            // localized message in the locale-specific message resource in
            // order to be translatable.
            this.throwException("com.prilaro.trigger.unknown.error",
                    new ArrayList<String>(), t, getOpenpagesSession());
        }
        // Reached only if throwException returns normally instead of throwing.
        return null;
    }

    /**
     * Process the applicable Resources.
     * <p>
     * Subclasses must implement this method.
     * 
     * @param resources
     *            , A list of Resources which have been found to be applicable
     *            to this trigger action. The targeted Resource should always be
     *            the first element in the list.
     * 
     * @throws Exception
     * 
     */
    protected abstract void processResources(List<Resource> resources)
            throws Exception;

    /**
     * Helper method to retrieve a Resource from the TriggerContext by its
     * context key.
     *
     * @param ctx
     *            the TriggerContext in which the Resource is looked up
     * @param key
     *            the context key name used to look up the Resource in the
     *            TriggerContext
     * @return The Resource key found in the TriggerContext or null if a lookup
     *         fails.
     */
    protected final Resource getResourceFromContext(final TriggerContext ctx,
            final String key) {
        // Returns null when the key is absent. Throws ClassCastException if the attribute holds
        // something other than a Resource.
        return (Resource) ctx.getContextAttribute(key);
    }

    /**
     * Helper method for copying a value from one property to another.
     * @param srcResource the resource containing the source property
     * @param srcFieldAttrName the name of the trigger attribute whose value is 
     * the fully qualified field name of the source property
     * @param destResource the resource containing the destination property
     * @param destFieldAttrName the name of the trigger attribute whose value is 
     * the fully qualified field name of the destination property
     * @param resetSourceField when true, the source property will be set to
     * null
     * @throws Exception
     */
    protected void setPropertyFromSource(Resource srcResource,
            String srcFieldAttrName, Resource destResource,
            String destFieldAttrName, boolean resetSourceField)
            throws Exception {
        // Both properties are resolved before any value changes, so a bad path on either side
        // throws with neither resource modified.
        Property srcProperty = getPropertyByPathAttribute(srcFieldAttrName, srcResource);
        Property destProperty = getPropertyByPathAttribute(destFieldAttrName, destResource);
        PropertyType srcPropType = srcProperty.getPropertyType();
        PropertyType destPropType = destProperty.getPropertyType();
        // Read before the destination is written and before the optional reset, so the reset never
        // affects the value being copied.
        Object srcValue = srcProperty.getValue();

        // Enumerated values are carried over by value name, not by raw integer. The destination
        // enum type is expected to contain values with the same names.
        if (srcPropType.getEnumType() != null) {
           // A single-valued picklist holds an Integer. Anything else, null included, is cast to
           // List<Integer> and handled as a multi-valued selection.
           if (srcValue instanceof Integer) {
              String enumValName = 
                 ObjectPropertyUtil.findEnumValNameByValue((Integer)srcValue, srcPropType.getEnumType());
              srcValue = ObjectPropertyUtil.findEnumValue(enumValName, destPropType.getEnumType());
           } else {
              // Integers are turned into names in the source enum, names into EnumValIds in the
              // destination enum, then back into destination values.
              List<String> srcEnumNames = ObjectPropertyUtil.findEnumValNamesByValues((List<Integer>)srcValue, 
                                                                                      srcPropType.getEnumType());
              List<EnumValId> enumValIds = ObjectPropertyUtil.findEnumValIdsByName(srcEnumNames, 
                                                                                   destPropType.getEnumType());
              srcValue = ObjectPropertyUtil.findEnumValuesById(enumValIds, destPropType.getEnumType());
           }                        
        }

        // If both attributes name the same property on the same resource, resetting the source
        // afterwards leaves it null.
        destProperty.setValue(srcValue);

        // The reset happens only after the destination is set, so a failed copy never clears the
        // source.
        if (resetSourceField) {
            srcProperty.setValue(null);
        }
    }

    /**
     * Retrieves a ResourceSummary given a ResourceId.
     * <p>
     * This simple helper method is used to verify the existence of a Resource.
     * 
     * @param resourceId
     *            , the ResourceId whose ResourceSummary to return
     * @throws Exception
     * @return the ResourceSummary
     */
    @Override
    protected ResourceSummary getResourceSummary(final ResourceId resourceId)
            throws Exception {
        // Same behaviour as the inherited implementation; overriding it keeps the existence check
        // in this class.
        return getOpenpagesSession().getRepositoryService().getResourceSummary(resourceId);
    }

    /**
     * Finds the primary parent resource of a scope resource given the content
     * type of the parent. Assumes that the path types are all specified in the 
     * trigger configuration parameter hierarchy.object.types
     *
     * @param parentContentType
     *            , the parent content type
     * @param scopeResourceId
     *            , the ResourceId of the scope resource
     * @throws Exception
     * @return the parent resource found
     */
    @Override
    protected Resource findPrimaryParent(final String parentContentType,
            final ResourceId scopeResourceId) throws Exception {
        final HierFindResourceOptions findOptions = new HierFindResourceOptions();
        final String pathTypesStr = getGoodActionAttribute(ATTR_HIER_PATH_TYPES);
        // Split without trimming, so "A, B" yields " B" with a leading space as a content type
        // name.
        final String[] pathTypeNames = pathTypesStr.split(",");
        List<String> typesAdded = new ArrayList<String>();

        ContentTypeId parentContentTypeId = null;
        for (String type : pathTypeNames) {
            // Duplicate names are skipped, so each content type adds only one criterion.
            if (!typesAdded.contains(type)) {
                typesAdded.add(type);
                final ContentType ct = getOpenpagesSession().getMetaDataService().getContentType(type);
                // we need the content type id of the parent 
                // so that we can specify it as the return type in the find options
                if (ct.getName().equals(parentContentType)) {
                    // If parentContentType is not among the listed types, this stays null and the
                    // return type is set to null.
                    parentContentTypeId = ct.getContentTypeId();
                }
                
                // Every listed type, the parent included, becomes a criterion that constrains
                // which resources the traversal may pass through.
                final ContentTypeCriteria cta = new ContentTypeCriteria(ct.getContentTypeId());
                findOptions.addCriteria(cta);
            }
        }

        // to find the parent, we start with the resource being created 
        // and use traversal in the direction of the path hierarchy
        // and we constrain our search with the content type criteria
        findOptions.setScopeResourceId(scopeResourceId);
        // Only primary associations are followed, and the walk goes bottom-up from the scope
        // resource towards its ancestors.
        findOptions.setHonorPrimaryAssociation(true);
        findOptions.setIsTopDown(false);
        findOptions.setReturnType(parentContentTypeId);

        final List<Resource> parentList = getOpenpagesSession().getRepositoryService().findResources(findOptions);

        // An empty result is reported through the generic unknown-error key, with the explanation
        // passed as its single parameter.
        if (parentList.size() == 0) {
            // No parent of the requested type was found in the hierarchy
            Object[] errorMessage = new Object[1];
            errorMessage[0] = "No matching parent found for the object being created.";
            throwException("com.prilaro.trigger.unknown.error", Arrays.asList(errorMessage),
                    null, getOpenpagesSession());   
        }
        
        // When several resources match, the first one returned by findResources is taken.
        return parentList.get(0);
    }
}
