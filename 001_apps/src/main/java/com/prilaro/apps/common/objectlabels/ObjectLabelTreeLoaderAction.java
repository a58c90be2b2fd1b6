package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.tree.AbstractObjectTreeLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Controller that loads the content for showing a tree of singular-plural labels
 * for an object definition, its fields, enumerated values and filters
 * 
 */
public class ObjectLabelTreeLoaderAction extends AbstractObjectTreeLoaderAction {
    private static final Log logger = LoggerFactory.getLogger();

    /**
     * Loads the top level objects
     *
     * @param componentContext
     * @param request
     * @param servletContext
     * @return A list of top level objects
     * @throws Exception
     */
    protected List loadTopLevelObjects(ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // The returned list is appended to below, so ObjectTypeUtil.getContentTypes must return a
        // modifiable list. The virtual content type always comes last among the top-level nodes.
        List contentTypes = ObjectTypeUtil.getContentTypes(request); 
        // Add a virtual content type holding the unassigned field groups
        contentTypes.add(ObjectLabelUtil.getContentTypeWithUnassignedBundles(request));

        return contentTypes;
    }

    /**
     * Loads the children of the specified parent object.
     *
     * @param parentObject The parent object
     * @param componentContext The Tiles component context
     * @param request The HTTP servlet request
     * @param servletContext The servlet context
     * @return A list of objects that act as children to the specified parent
     * @throws Exception
     */
    protected List loadChildren(AbstractObject parentObject, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // A parent of any type not tested below gets null back. Locale-string leaves get an empty
        // list instead.
        List childObjects = null;
        if (parentObject instanceof ContentType) {
            ContentType contentType = (ContentType) parentObject;
            childObjects = loadChildren(contentType, componentContext, request);
        } else if (parentObject instanceof BundleType) {
            BundleType bundleType = (BundleType) parentObject;
            childObjects = loadChildren(bundleType, componentContext, request);
        } else if (parentObject instanceof PropertyType) {
            PropertyType propertyType = (PropertyType) parentObject;
            childObjects = loadChildren(propertyType, componentContext, request);
        } else if (parentObject instanceof EnumVal) {
            EnumVal enumVal = (EnumVal) parentObject;
            childObjects = loadChildren(enumVal, componentContext, request);
        } else if (parentObject instanceof QueryDefinitionsContainer) { 
            QueryDefinitionsContainer filter = (QueryDefinitionsContainer) parentObject;
            childObjects = loadChildren(filter, componentContext, request);
        } else if (parentObject instanceof QueryDefinition) { 
            QueryDefinition queryDefinition = (QueryDefinition) parentObject;
            childObjects = loadChildren(queryDefinition, componentContext, request);
        } else if (parentObject instanceof I18NObjectString) { 
            // For a locale string leaf, just return an empty collection.
            childObjects = new ArrayList();
        }
        return childObjects;
    }

    /**
     * Loads the children of the specified content type, which are the locale-specific
     * variants of its label, its field groups and its filters container.
     *
     * @param parentObjectType The parent content type object
     * @param componentContext The Tiles component context
     * @param request The HTTP servlet request
     * @return A list of objects that act as children to the specified parent
     * @throws Exception
     */
    protected List loadChildren(ContentType parentObjectType, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        // Children keep this order: locale strings first, then field groups, then the filters
        // container. A content type with a null id lists only its field groups.
        List childObjects = new ArrayList();

        ContentTypeId contentTypeId = parentObjectType.getContentTypeId();
        if ( contentTypeId != null ) {
            // Add locale-specific variant of the object type label strings
            List localeStrings = loadLocaleStrings(parentObjectType.getContentTypeId(), request);
            // There is one locale string per enabled locale, placed before the field groups so
            // they show first under the object type.
            childObjects.addAll(localeStrings);
        }

        // Add the child field groups
        List bundleTypes = parentObjectType.getBundleTypes();
        // The field groups come from getBundleTypes as they are, with no filtering here.
        childObjects.addAll(bundleTypes);
        
        // Add the tree filters container node
        if ( contentTypeId != null ) {
            // The filters container is added only when the content type has an id, because it is
            // looked up by that id.
            childObjects.add(ObjectLabelUtil.getAssociatedFilterContainer(contentTypeId,request));
        }
        
        return childObjects;
    }

    /**
     * Loads the children of the specified field group, which are all the fields within
     * that field group.
     *
     * @param parentFieldGroup The parent field group
     * @param componentContext The Tiles component context
     * @param request The HTTP servlet request
     * @return A list of objects that act as children to the specified parent
     */
    protected List loadChildren(BundleType parentFieldGroup, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        // The field group's property type list is returned as obtained, with no copy made here.
        List childObjects = parentFieldGroup.getPropertyTypes();
        return childObjects;
    }

    /**
     * Loads the children of the specified field, which are all the locale-specific
     * variant of the field labels, any related nested field-group and any
     * enumerated values.
     *
     * @param parentField The parent field
     * @param componentContext The Tiles component context
     * @param request The HTTP servlet request
     * @return A list of objects that act as children to the specified parent
     */
    protected List loadChildren(PropertyType parentField, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        // Children keep this order: locale strings first, then the nested field group of a complex
        // field, then enum values.
        List childObjects = new ArrayList();

        // Add locale-specific variant of the field label strings
        List localeStrings = loadLocaleStrings(parentField.getPropertyTypeId(), request);
        childObjects.addAll(localeStrings);

        // Add the child field group
        if (parentField.getIsComplexProperty()) {
            BundleType nestedBundle = parentField.getNestedBundleType();
            // The nested field group becomes a child of the field, so the tree descends into it
            // through the BundleType branch.
            childObjects.add(nestedBundle);
        }

        // Add the child enum values if it has them
        if (parentField.getDataType() == 7 && parentField.getTemplatePropertyTypeId() == null)
        {
            // First get the enum type, then get a list of all enum vals using the method getValues()
            EnumType enumType = parentField.getEnumType();
            // A field that passes the data-type check but has no enum type gets no enum-value
            // children.
            if (enumType != null)
            {
                // The enum values are added in the order getValues returns them.
                List enumVals = enumType.getValues();
                childObjects.addAll(enumVals);
            }
        }
        return childObjects;
    }

    /**
     * Loads the children of the specified enum value, which are all the locale-specific
     * variants of the enum value label.
     *
     * @param parentEnum The parent enum value
     * @param componentContext The Tiles component context
     * @param request The HTTP servlet request
     * @return A list of objects that act as children to the specified parent
     */
    protected List loadChildren(EnumVal parentEnum, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        // Add locale-specific variant of the enum label strings
        List childObjects = loadLocaleStrings(parentEnum.getEnumValId(), request);
        // An enum value's only children are its locale strings, one per enabled locale.
        return childObjects;
    }

    protected List loadChildren(QueryDefinitionsContainer container, ComponentContext componentContext, HttpServletRequest request) throws Exception { 
        
        List filters = container.getFilters();
        // A filters container's children are its query definitions, returned exactly as getFilters
        // gives them.
        return filters;
    }

    protected List loadChildren(QueryDefinition queryDefinition, ComponentContext componentContext, HttpServletRequest request) throws Exception { 
        // A filter's locale strings are looked up by its plain object id, whereas the other types
        // use their specific id.
        List childObjects = loadLocaleStrings(queryDefinition.getObjectId(), request);
        return childObjects;
    }
    
    /**
     * Returns one entry per enabled locale, in locale order. Whatever getObjectString returns is
     * added without filtering. The concrete string subclass decides which value
     * createRowElementActionForms shows.
     */
    protected List loadLocaleStrings(ObjectId objectId, HttpServletRequest request) throws Exception {
        List strings = new ArrayList();

        /* 
         * Get the supported locales from OP
         */
        List locales = I18NClient.getEnabledLocales(request);
        int numLocales = locales.size();
        for (int i=0; i < numLocales; i++)
        {
            // Fetch the object's string for each enabled locale
            OpenpagesLocale locale = (OpenpagesLocale)locales.get(i);
            I18NObjectString string = I18NClient.getObjectString(objectId, locale.getLocaleId(), request);
            strings.add(string);
        }

        return strings;
    }

    /**
     * A single heading, so each row gets exactly one row element, built in
     * createRowElementActionForms.
     */
    protected List createColumnHeadings(ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception {
        List headings = new ArrayList();

        // Add the value heading label
        String value = RequestUtil.getMessage(request, "com.column.heading.value");
        headings.add(value);

        return headings;
    }

    /**
     * Creates the row element action forms.
     * @param object The object.
     * @param componentContext The Tiles component context.
     * @param request The HTTP servlet request.
     * @param servletContext The servlet context.
     * @return A list of row element action forms.
     * @throws Exception If an error occurs during the execution of the method.
     */
    protected List createRowElementActionForms(AbstractObject object, ComponentContext componentContext,
            HttpServletRequest request, ServletContext servletContext) throws Exception {

        // The value is the singular label for object type and field strings, the label for enum
        // value strings and the name for filter strings. Any other object keeps an empty value.
        List actionForms = new ArrayList();

        // Set the value on the action form.
        String value = "";
        if ((Object) object instanceof I18NContentTypeString) {
            I18NContentTypeString i18nString = (I18NContentTypeString) (Object) object;
            value = i18nString.getSingularLabel();
        } else if ((Object) object instanceof I18NPropertyTypeString) {
            I18NPropertyTypeString i18nString = (I18NPropertyTypeString) (Object) object;
            value = i18nString.getSingularLabel();
        } else if ((Object) object instanceof I18NEnumValString) {
            I18NEnumValString i18nString = (I18NEnumValString) (Object) object;
            value = i18nString.getLabel();            
        } else if ((Object) object instanceof I18NQueryDefinitionString) {
            I18NQueryDefinitionString i18nString = (I18NQueryDefinitionString) (Object) object;
            value = i18nString.getName();
        }
        
        // Set the display name on the action form.
        String name = getDisplayName(object, componentContext, request);
        
        // Set the object id on the action form.
        String objectId = StringUtil.objectIdToString(object.getObjectId());
        
        // Exactly one element per row, to match the single column heading.
        RowElementActionForm actionForm = new RowElementActionForm(objectId, name, value);
        actionForms.add(actionForm);

        return actionForms;
    }

    protected List getIcons(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        List icons = new ArrayList();

        // Add the icon for the object
        String icon = getIcon(object, request);
        icons.add(icon);
        return icons;
    }

    /**
     * Gets the icon image for the specified object.
     * 
     * @param object The object.
     * @param request The HTTP servlet request.
     * @return The icon image as a string.
     * @throws Exception If an error occurs during the execution of the method.
     */
    public String getIcon(AbstractObject object, HttpServletRequest request) throws Exception
    {
        // This is the fallback icon for any object type not matched below.
        String icon = "/images/icon-file.gif";
        if (object instanceof ContentType)
        {
            icon = "/images/icon-objecttype.gif";
        } else if (object instanceof BundleType) {
            icon = "/images/icon-fieldgroup.gif";
        } else if (object instanceof PropertyType) {
            icon = "/images/icon-field.gif";
        } else if (object instanceof EnumVal) {
            icon = "/images/icon-enumvalue.gif";
        } else if (object instanceof QueryDefinitionsContainer) {
            icon = "/images/icon-objecttypefilters.gif";
        } else if (object instanceof QueryDefinition) {
            icon = "/images/icon-filter.gif";
        } else if (object instanceof I18NObjectString) {
            icon = "/images/icon-locale.gif";
        }
        return icon;
    }

    protected String getCheckboxId(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) {
        // Locale strings are leaves and get a "fileId" checkbox. Every other node gets "folderId".
        String checkBoxType = "folderId";

        // Specify that the checkbox is for a file type if its a string variant of an object name.
        if (object instanceof I18NObjectString) {
            checkBoxType = "fileId";
        }

        return checkBoxType;
    }

    protected boolean getCanCollapse(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        boolean canCollapse = true;
        
        // Prevent collapse if its a string variant of an object name.
        if (object instanceof I18NObjectString) {
            // Locale strings have no children, so they are never collapsible.
            canCollapse = false;
        }

        return canCollapse;
    }
     
    protected boolean isNameLinked(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) {
        boolean isLink = false;

        // Only set to a link if the row is not new - we don't want to link from the 'add row' and have a null id.
        if (object.getObjectId() != null) {
            if (object instanceof ContentType || object instanceof PropertyType || object instanceof EnumVal || object instanceof QueryDefinition
                    || object instanceof I18NObjectString) {
                isLink = true;
            }
        }

        return isLink;
    }

    protected String getNodeTypeName(AbstractObject object, int levelIndex, ComponentContext context, HttpServletRequest request) {
        // These names drive forwarding in ObjectLabelTreeAction, where "objectText" opens the edit
        // page. An unmatched type gets an empty name.
        String nodeTypeName = "";

        // Set the node type name
        if (object instanceof ContentType) {
            nodeTypeName = "objectTypeLabel";
        } else if (object instanceof BundleType) {
            nodeTypeName = "fieldGroup";
        } else if (object instanceof PropertyType) {
            nodeTypeName = "field";
        } else if (object instanceof EnumVal) {
            nodeTypeName = "enum";
        } else if (object instanceof QueryDefinitionsContainer) {
            nodeTypeName = "filters";
        } else if (object instanceof QueryDefinition) {
            nodeTypeName = "filter";
        } else if (object instanceof I18NObjectString) {
            nodeTypeName = "objectText";
        }

        return nodeTypeName;
    }
 
    protected String getDisplayName(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        String name = "";

        // Determine the display name for the object.
        if (object instanceof ContentType) {
            name = ((ContentType) object).getName();
        } else if (object instanceof BundleType) {
            name = ((BundleType) object).getName();
        } else if (object instanceof PropertyType) {
            name = ((PropertyType) object).getName();
        } else if (object instanceof EnumVal) {
            name = ((EnumVal) object).getName();
        } else if (object instanceof QueryDefinitionsContainer) {
            name = ((QueryDefinitionsContainer) object).getName();
        } else if (object instanceof QueryDefinition) {
            name = ((QueryDefinition) object).getName();
        } else if (object instanceof I18NObjectString) {
            // Use the locale iso code for a display name
            I18NObjectString i18NString = (I18NObjectString) object;
            LocaleId localeId = i18NString.getLocaleId();
            // A locale string is shown by the ISO code of its locale, not by its text. The text
            // appears as the row value instead.
            OpenpagesLocale locale = I18NClient.getLocale(localeId, request);
            name = I18NUtil.assembleIsoCode(locale);
        }

        return name;
    }

    /**
	 * Creates the link parameters for an object.
	 * @param object  The object.
	 * @param treeContext The tree context.
	 * @param componentContext  The Tiles component context.
	 * @param request The HTTP servlet request.
	 * @return The link parameters as a Map.
	 */
	protected Map createLinkParameters(AbstractObject object, TreeContext treeContext,
			ComponentContext componentContext, HttpServletRequest request) {
	
		// Every link carries the tree context parameters. Only locale strings add "localeId",
		// which tells which locale the linked string belongs to.
		Map linkParameters = TreeUtil.createLinkMap(treeContext);
	
		// Add the localeId link parameter if the object is a locale string
		if(object instanceof I18NObjectString) {
			I18NObjectString string = (I18NObjectString) object;
            LocaleId localeId = string.getLocaleId();
            // The localeId is turned into a string with the same helper used for object ids in
            // rows.
            linkParameters.put("localeId", StringUtil.objectIdToString(localeId));
		}
		
		return linkParameters;
	}

    protected TreeNodeActionForm createTreeNodeActionForm(AbstractObject object, int level, int indentInterval, TreeContext treeContext, ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request,ServletContext servletContext) throws Exception {

        TreeNodeActionForm actionForm = super.createTreeNodeActionForm(object, level, indentInterval, treeContext, errors, componentContext, request, servletContext);
        // Every node built by this loader is flagged as not resource-based, whatever its type.
        actionForm.setIsResourceBased(false);

        return actionForm;
    }

}
