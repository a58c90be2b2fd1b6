package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * The ObjectLabelUtil class contains a set of utility functions
 * for the Object Labels screen.
 */
public class ObjectLabelUtil
{
    /**
     * One logger shared by all the static helpers in this class.
     */
    private static final Log logger = LoggerFactory.getLogger();

    /**
     * Populates the User-Interface action form with the data required to display on the screen.
     *
     * @param actionForm A reference to the action form
     * @param objectId The object ID of the selected object
     * @param locale The selected locale
     * @param objectType The application-defined object type
     * @param request HTTP servlet request
     * @throws Exception On failure during API call.
     */
    public static void populateObjectLabelActionForm(
        ObjectLabelActionForm actionForm,
        ObjectId objectId,
        OpenpagesLocale locale,
        String objectType,
        HttpServletRequest request
        ) throws Exception
    {
        // The locale is used twice: its id selects which translation is read, and its ISO code
        // becomes the form name.
        LocaleId localeId = locale.getLocaleId();
        String name = I18NUtil.assembleIsoCode(locale);
        String strObjectId = StringUtil.objectIdToString(objectId);

        // Populate Action Form
        actionForm.setLocaleId(StringUtil.objectIdToString(localeId));
        actionForm.setObjectType(objectType);
        actionForm.setName(name);
        // The same id string goes into both the parent folder id and the object id.
        actionForm.setParentFolderId(strObjectId);
        actionForm.setObjectId(strObjectId);

        // The flag is kept on the form as the string "true" or "false", not as a boolean.
        boolean hasPluralLabel = ObjectLabelUtil.determinePluralLabel(objectType);
        actionForm.setHasPluralLabel(String.valueOf(hasPluralLabel));

        // The object type decides how the string is read and cast. An unrecognised type leaves the
        // value and plural label unset.
        if("objectTypeLabel".equals(objectType))
        {
            I18NContentTypeString contentTypeString = (I18NContentTypeString)I18NClient.getObjectString(objectId, localeId, request);

            // If no translation exists for this locale, the value fields are left as they were.
            if(contentTypeString != null)
            {
                actionForm.setValue(contentTypeString.getSingularLabel());
                actionForm.setPluralLabel(contentTypeString.getPluralLabel());
            }
        }
        else if("field".equals(objectType))
        {
            I18NPropertyTypeString propertyTypeString = (I18NPropertyTypeString)I18NClient.getObjectString(objectId, localeId, request);

            if(propertyTypeString != null)
            {
                actionForm.setValue(propertyTypeString.getSingularLabel());
                actionForm.setPluralLabel(propertyTypeString.getPluralLabel());
            }
        }
        else if("enum".equals(objectType))
        {
            I18NEnumValString enumValString = (I18NEnumValString)I18NClient.getObjectString(objectId, localeId, request);

            if(enumValString != null)
            {
                actionForm.setValue(enumValString.getLabel());
            }
        }
        else if("filter".equals(objectType))
        {
            // For filters, the incoming id is turned into a QueryDefinitionId through its string
            // form before the lookup.
            QueryDefinitionId queryId = StringUtil.stringToQueryDefinitionId(objectId.toString());
            I18NQueryDefinitionString queryString = (I18NQueryDefinitionString)I18NClient.getObjectString(queryId, localeId, request);

            if(queryString != null)
            {
                actionForm.setValue(queryString.getName());
            }
        }
    }

    /**
     * Updates the previous I18N label associated with an object (based on object type) with
     * the user-supplied custom I18N label.
     *
     * @param actionForm A reference to the action form
     * @param request HTTP servlet request
     * @throws Exception On failure during API call.
     */
    public static void updateI18NObjectString(
        ObjectLabelActionForm actionForm,
        HttpServletRequest request
        ) throws Exception
    {
        // The update branch is picked by getObjectTypeName(). A name that matches no branch writes
        // nothing.
        String objectTypeName =  actionForm.getObjectTypeName();
        I18NService service = HttpContext.getI18NService(request);
        LocaleId localeId = StringUtil.stringToLocaleId(actionForm.getLocaleId());
        String value = actionForm.getValue();
        String pluralLabel = actionForm.getPluralLabel();
        String objectNodeId = actionForm.getObjectId();
        ObjectId objectId = null;

        if("objectTypeLabel".equals(objectTypeName))
        {
            objectId = StringUtil.stringToContentTypeId(objectNodeId);
            // Edits are made on a clone, so the instance returned by I18NClient is not changed
            // directly. If no string exists, calling clone() on null throws a
            // NullPointerException.
            I18NContentTypeString contentString = (I18NContentTypeString)I18NClient.getObjectString(objectId, localeId, request).clone();

            contentString.setSingularLabel(value);
            contentString.setPluralLabel(pluralLabel);
            // The string is flagged as user-overridden before it is saved.
            contentString.setIsOverridenByUser(true);
            service.updateString(contentString);

            // Update the menu (since the menu may be dependent on I18NContentTypeString)
            HttpContext.clearMenuData(request);
        }
        else if("field".equals(objectTypeName))
        {
            // Fields take both a singular and a plural label, even though determinePluralLabel()
            // reports false for them.
            objectId = StringUtil.stringToPropertyTypeId(objectNodeId);
            I18NPropertyTypeString propertyString = (I18NPropertyTypeString)I18NClient.getObjectString(objectId, localeId, request).clone();

            propertyString.setSingularLabel(value);
            propertyString.setPluralLabel(pluralLabel);
            propertyString.setIsOverridenByUser(true);
            service.updateString(propertyString);
        }
        else if("enum".equals(objectTypeName))
        {
            // Enum values have a single label, so the plural label from the form is ignored.
            objectId = StringUtil.stringToEnumValId(objectNodeId);
            I18NEnumValString enumString = (I18NEnumValString)I18NClient.getObjectString(objectId, localeId, request).clone();

            enumString.setLabel(value);
            enumString.setIsOverridenByUser(true);
            service.updateString(enumString);
        }
        else if("filter".equals(objectTypeName))
        {
            // Filters are saved through setSingularLabel(); populate reads them through getName().
            objectId = StringUtil.stringToQueryDefinitionId(objectNodeId);
            I18NQueryDefinitionString querydefString = (I18NQueryDefinitionString)I18NClient.getObjectString(objectId, localeId, request).clone();

            querydefString.setSingularLabel(value);
            querydefString.setIsOverridenByUser(true);
            service.updateString(querydefString);
        }
        else if("key".equals(objectTypeName))
        {
            // Application keys are looked up by KeyId rather than an object id, and objectId stays
            // null in this branch.
            I18NApplicationString appString = (I18NApplicationString)I18NClient.getApplicationString(StringUtil.stringToKeyId(objectNodeId), localeId, request).clone();

            appString.setTranslatedString(value);
            appString.setIsOverridenByUser(true);
            service.updateString(appString);
        }
    }

    /**
     * Returns the parameters to be included with the ObjectLabel link
     *
     * @param actionForm A reference to the action form
     * @return Map Returns a map of link parameter names to their values
     */
    public static Map<String, String> getLinkParameters(ObjectLabelActionForm actionForm)
    {
        Map<String, String> linkParams = new HashMap<String, String>();

        // The object type name is sent under the parameter name "objectTypeLabel".
        linkParams.put("objectTypeLabel", actionForm.getObjectTypeName());
        linkParams.put("localeId", actionForm.getLocaleId());
        linkParams.put("objectId", actionForm.getObjectId());

        return linkParams;
    }

    /**
     * Searches a list of tree nodes to find a field match for the specified property type ID.
     *
     * @param propertyTypeId The property type ID to search for
     * @param nodes List of the tree nodes to search
     * @param request HTTP Servlet request
     * @return PropertyType Returns the PropertyType object or NULL if none found
     * @throws OpenpagesException On failure during API call.
     */
    public static PropertyType findPropertyType(
        PropertyTypeId propertyTypeId,
        List nodes,
        HttpServletRequest request
        ) throws OpenpagesException
    {
        PropertyType propertyType = null;
        boolean notFound = true;

        // Nodes are scanned from the last to the first, and the scan stops at the first match.
        // When two field groups hold the same property type, the later node wins. An empty list
        // returns null.
        for(int i=(nodes.size()-1); (i>=0) && (notFound == true); i--)
        {
            ObjectTreeNode node = (ObjectTreeNode)nodes.get(i);

            // Only "fieldGroup" nodes are searched. Their attached object must be a BundleType or
            // the cast fails.
            if("fieldGroup".equals(node.getNodeName()))
            {
                BundleType bundleType = (BundleType)node.getObject();

                propertyType = bundleType.getPropertyType(propertyTypeId);

                if(propertyType != null)
                {
                    notFound = false;
                }
            }
        }

        return propertyType;
    }

    /**
     * Searches a list of tree nodes to find an enum selection value match for the specified enum value ID.
     *
     * @param enumValId The enum value ID to search for
     * @param nodes List of the tree nodes to search
     * @param request HTTP Servlet request
     * @return EnumVal Returns the EnumVal object or NULL if none found
     * @throws OpenpagesException On failure during API call.
     */
    public static EnumVal findEnumVal(
        EnumValId enumValId,
        List nodes,
        HttpServletRequest request
        ) throws OpenpagesException
    {
        EnumVal enumVal = null;
        boolean notFound = true;

        // Nodes are scanned last to first. Within each bundle, property types and enum values are
        // scanned in forward order. The shared notFound flag stops all three loops at the first
        // match.
        for(int i=(nodes.size()-1); (i>=0) && (notFound == true); i--)
        {
            ObjectTreeNode node = (ObjectTreeNode)nodes.get(i);

            if("fieldGroup".equals(node.getNodeName()))
            {
                BundleType bundleType = (BundleType)node.getObject();
                List propertyTypes = bundleType.getPropertyTypes();

                for(int j=0; (j<propertyTypes.size()) && (notFound == true); j++)
                {
                    PropertyType propertyType = (PropertyType)propertyTypes.get(j);
                    EnumType enumType = propertyType.getEnumType();

                    // Property types without an enum type have no values to compare and are
                    // skipped.
                    if(enumType != null)
                    {
                        List enumVals = enumType.getValues();

                        for(int k=0; (k<enumVals.size()) && (notFound == true); k++)
                        {
                            EnumVal val = (EnumVal)enumVals.get(k);

                            if(val.getEnumValId().equals(enumValId))
                            {
                                enumVal = val;
                                notFound = false;
                            }
                        }
                    }
                }
            }
        }

        return enumVal;
    }

    /**
     * Determines whether the selected object type require a plural label.
     *
     * @param objectTypeName The application-defined object type
     * @return boolean <CODE>true</CODE> if the selected object type requires a plural label. Otherwise, returns <CODE>false</CODE>.
     */
    public static boolean determinePluralLabel(String objectTypeName)
    {
        // Only "objectTypeLabel" gives true. Every other name, including null, gives false.
        boolean hasPluralLabel = false;

        if("objectTypeLabel".equals(objectTypeName))
        {
            hasPluralLabel = true;
        }

        return hasPluralLabel;
    }

    /**
     * Returns a synthetic content type object which contains a list of content bundle types that are NOT
     * assigned to an existing content type in the system.
     *
     * @param request HTTP Servlet request
     * @return ContentType The ContentType object
     * @throws Exception On failure during API call.
     */
    public static ContentType getContentTypeWithUnassignedBundles(HttpServletRequest request) throws Exception
    {
        // The content type is built in memory with a localised display name. It only groups
        // bundles for display.
        ContentType contentType = new ContentType();
        String contentTypeName = RequestUtil.getMessage(request, "com.unassigned.content.type.name");

        contentType.setName(contentTypeName);

        MetaDataService service = HttpContext.getMetadataService(request);
        List bundleTypes = service.getBundleTypeList();
        List unassignedBundles = new ArrayList();
        int bundleTypesSize = bundleTypes.size();

        for(int i=0; i<bundleTypesSize; i++)
        {
            BundleType bundleType = (BundleType)bundleTypes.get(i);

            // A bundle is kept only if it is not in use and is not nested. Both conditions must
            // hold.
            if((service.isInUse(bundleType.getBundleTypeId()) == false) &&
               (bundleType.getIsNestedBundle() == false))
            {
                unassignedBundles.add(bundleType);
            }
        }

        // The cast always succeeds because the list was created as an ArrayList just above.
        contentType.setBundleTypes((ArrayList)unassignedBundles);

        return contentType;
    }

    /**
     * Returns a container object (QueryDefinitionsContainer) that hold query definitions associated with a specified content type.
     *
     * @param contentTypeId Identifies the associated content type.
     * @param request HTTP Servlet request
     * @return QueryDefinitionsContainer Returns the container object containing the QueryDefinition objects
     * @throws Exception On failure during API call.
     */
    public static QueryDefinitionsContainer getAssociatedFilterContainer(
        ContentTypeId contentTypeId,
        HttpServletRequest request
        ) throws Exception
    {
        // A fresh container is built on every call, so filters never carry over from an earlier
        // call.
        QueryDefinitionsContainer filterContainer = ObjectLabelUtil.getFilterContainer(request);
        QueryDefinitionListOptions options = new QueryDefinitionListOptions();

        options.setType(4);
        options.setVisibility(8);
        // Limits the returned query definitions to the given content type.
        options.setContentTypeId(contentTypeId);

        SearchService searchService = HttpContext.getSearchService(request);

        filterContainer.setFilters(searchService.getQueryDefinitions(options));

        return filterContainer;
    }

    /**
     * Returns a QueryDefinitionsContainer object that acts as a placeholder for QueryDefinition objects.
     *
     * @param request HTTP Servlet request
     * @return QueryDefinitionsContainer An instance of the container object
     */
    public static QueryDefinitionsContainer getFilterContainer(HttpServletRequest request)
    {
        QueryDefinitionsContainer container = new QueryDefinitionsContainer();
        String containerName = RequestUtil.getMessage(request, "com.label.filters.container.name");

        container.setName(containerName);
        // Every container built here has the fixed id -1, so containers cannot be told apart by
        // id.
        container.setObjectId(new QueryDefinitionId(-1L));

        return container;
    }

    /**
     * Returns a TreeNode object representing the query definition object based on the query definition ID specified
     * by the nodeValue parameter.
     *
     * @param nodeTypeName The application-defined node type
     * @param nodeLevel The tree node depth level
     * @param nodeValue The value associated with the tree node level (typically this is the object'd ID)
     * @param request HTTP Servlet request
     * @return TreeNode Returns the tree node representing the object
     * @throws OpenpagesSessionException On failure during API call.
     * @throws OpenpagesServiceException On failure during API call.
     * @throws QueryDefinitionNotFoundException On failure during API call
     */
    public static TreeNode getFilterTreeNode(
        String nodeTypeName,
        int nodeLevel,
        String nodeValue,
        HttpServletRequest request
        ) throws OpenpagesSessionException, OpenpagesServiceException, QueryDefinitionNotFoundException
    {
        // If nodeValue names no stored definition, QueryDefinitionNotFoundException propagates to
        // the caller.
        QueryDefinitionId queryId = StringUtil.stringToQueryDefinitionId(nodeValue);
        SearchService searchService = HttpContext.getSearchService(request);
        AbstractObject object = searchService.getQueryDefinition(queryId);
        // The node wraps the query definition exactly as returned by the search service.
        TreeNode treeNode = new ObjectTreeNode(nodeTypeName, nodeLevel, object);

        return treeNode;
    }
}
