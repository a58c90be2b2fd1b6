package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.actionForm.PopupListElementActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.classifier.ClassifierUtil;
import com.prilaro.apps.common.fielddependency.FieldDependencyUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.propertyForm.url.UrlField;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.CurrencyFormat;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;

/**
 * provide commonly needed utility and helper methods for all subclass action that
 * need create lists of property definitions and child screen involving displaying a
 * list of resource summaries.
 */
public abstract class AbstractResourceLoaderAction extends AbstractBodyLoaderAction {
    /** logger variable */
	static final Log logger = LoggerFactory.getLogger();

    /** define a key used to retrieve name of folder icons */
    private static final String FOLDER_ICON_NAME_KEY = "icon.folder";

    /** define a key used to retrieve name of file icons */
    private static final String FILE_ICON_NAME_KEY = "icon.file";

    /** define a key used to retrieve alt label of folder icons */
    protected static final String FOLDER_LABEL_KEY = "com.image.alt.Folder";

    /** define the property name used to retrieve a type value */
    protected static final String ITEM_TYPE_KEY = "type";

    /** define the property type for a summary attribute */
    protected static final String ITEM_TYPE_SUMMARY = "summary";

    /** define the property type for a version attribute */
    protected static final String ITEM_TYPE_VERSION = "version";

    /** define the property type for property value */
    protected static final String ITEM_TYPE_PROPERTY = "custom.property";

    /** define the key to use to  fetch property names */
    protected static final String PROPERTY_KEY = "property";

    /** define the key used to retrieve the date format key */
    protected static final String DATE_FORMAT_KEY = "date.format";

    /** define a key used to retrieve whether the short name should be displayed */
    protected static final String ATTRIBUTE_SHORT_NAME = "name.short";

    /** define the key for content type */
    protected static final String ATTRIBUTE_CONTENT_TYPE = "contentType";

    /** define the key for location */
    protected static final String ATTRIBUTE_LOCATION = "location";

    /**
     * utility method to populate all of the appropriate fields of a resource summary action form
     * @param actionForm 
     * @param resourceSummary 
     * @param tileContext 
     * @param request 
     * @throws Exception 
     */
    protected void populateActionForm(ResourceSummaryActionForm actionForm, ResourceSummary resourceSummary,
                                           ComponentContext tileContext,  HttpServletRequest request) throws Exception {

    	// Both arguments are required; the other inputs are passed through to the helpers
    	// unchecked.
    	if (actionForm == null) {
    		throw new IllegalArgumentException("ActionForm is null");
    	}
    	if (resourceSummary == null) {
    		throw new IllegalArgumentException("ResourceSummary is null");
    	}

    	// add the resourceSummary to the form
    	actionForm.setResourceSummary(resourceSummary);

    	// Parameters are assembled only when the form has none, so parameters set by the caller
    	// survive. The same PageParameter is passed as both constructor arguments.
    	if ( actionForm.getParameters() == null) {
            // instantiate a page parameter
            PageParameter pageParameter = PageParameterUtil.assembleParameter(resourceSummary, request);
            PageParameters pageParameters = new PageParameters(pageParameter, pageParameter);
            actionForm.setParameters(pageParameters);
        }

        // transfer the resource id to the action form
        String resourceId = StringUtil.objectIdToString(resourceSummary.getResourceId());
        actionForm.setResourceId(resourceId);

        // transfer the name to the form
        String name = determineResourceDisplayName(resourceSummary, tileContext, request);
        actionForm.setName(name);

        // transfer the file type to the form
        String fileType = this.getFileTypeName(resourceSummary.getFileTypeId(), request);
        actionForm.setFileType(fileType);

        // transfer the content type to the form
        ContentTypeId contentTypeId = resourceSummary.getContentTypeId();
        String objectTypeName = getContentTypeName(contentTypeId, request);
        actionForm.setObjectTypeName(objectTypeName);

        // transfer the associated icons to the form
        List<String> icons = getIcons(resourceSummary, tileContext, request);
        actionForm.setIcons(icons);

        // transfer the object type  to the form
        String objectTypeLabel = getObjectTypeLabel(contentTypeId, resourceSummary.getIsFolder(), request);
        actionForm.setObjectTypeLabel(objectTypeLabel);

        // set location (parent)
        String location = getLocation(resourceSummary, tileContext, request);
        actionForm.setLocation(location);
        
        // if the registry setting "Automated Testing" is turned on, then the full path is
        // set on the form. The full path is normally not calculated.
        boolean isAutomatedTesting = Registry.getBooleanValue("/OpenPages/Applications/Common/Configuration/Automated Testing", false);
        if (isAutomatedTesting) {
        	String fullPath = getFullPath(resourceSummary, tileContext, request);
            actionForm.setFullPath(fullPath);
        }
    }

    /**
     * provide a list of string names used to define icons based on
     * resource summary attributes
     * @param resourceSummary resource summary
     * @param componentContext tile context
     * @param request servlet request
     * @return list of string names for icons
     */
    protected List<String> getIcons(ResourceSummary resourceSummary, ComponentContext componentContext,
                                    HttpServletRequest request) throws Exception {
        List<String> icons = new ArrayList<String>();
        // The list holds the content type icon first and the status icon second; blank names from
        // either step are dropped, so the list can hold zero, one or two entries.
        String iconName = getContentTypeIcon(resourceSummary, componentContext, request);
        if (StringUtil.isGood(iconName)) {
            icons.add(iconName);
        }

        if ( ! resourceSummary.getIsFolder()) {
            String status = null;
	        // Checked-out takes precedence over locked: the lock icon is chosen only when the
	        // resource is locked and not checked out. Folders never get a status icon.
	        if ( resourceSummary.getIsLocked() && ! resourceSummary.getCheckedOut() ) {
	            status = getLockedIcon(resourceSummary, componentContext, request);
	        }
	        else if (resourceSummary.getCheckedOut()) {
	            status = getCheckedOutIcon(resourceSummary, componentContext, request);
	        }
	        else {
	            status = getUnlockedIcon(resourceSummary, componentContext, request);
	        }
            if (StringUtil.isGood(status)) {
                icons.add(status);
            }
        }

        return icons;
    }

    /**
     * define the icon used to represent files
     * @param resourceSummary resource summary
     * @param componentContext component context
     * @param request http request
     * @return file icon name
     * @throws Exception if problems occur
     */
    protected String getFileIcon(ResourceSummary resourceSummary, ComponentContext componentContext,
                                 HttpServletRequest request) throws Exception {
        // A blank or missing tile attribute falls back to the default file icon path.
        String fileIcon = (String) componentContext.getAttribute(FILE_ICON_NAME_KEY);
        if (!StringUtil.isGood(fileIcon)) fileIcon = "/images/icon-file.gif";
        return fileIcon;
    }

    /**
     * define the icon used to represent folders
     * @param resourceSummary resource summary
     * @param componentContext component context
     * @param request http request
     * @return folder icon name
     * @throws Exception if problems occur
     */
    protected String getFolderIcon(ResourceSummary resourceSummary, ComponentContext componentContext,
                                   HttpServletRequest request) throws Exception {
        // A blank or missing tile attribute falls back to the default folder icon path.
        String folderIcon = (String) componentContext.getAttribute(FOLDER_ICON_NAME_KEY);
        if (!StringUtil.isGood(folderIcon)) folderIcon = "/images/icon-folder.gif";
        return folderIcon;
    }

    /**
     * provide the string name of the icon that should be used
     * to represent a locked resource
     * @param resourceSummary resource summary
     * @param componentContext component context
     * @param request http request
     * @return name of locked icon
     * @throws Exception if problems occur
     */
    protected String getLockedIcon(ResourceSummary resourceSummary, ComponentContext componentContext,
                                   HttpServletRequest request) throws Exception {
        String returnValue = "";
        // The lock icon is shown only when the tile attribute "table.lock.icon" is true; otherwise
        // the empty string is returned and getIcons drops it.
        String param = (String) componentContext.getAttribute("table.lock.icon");
        boolean includeLockedIcon = StringUtil.stringToBoolean(param);
        if (includeLockedIcon) {
            // determine if the direct lock or top level lock should be used
            if (ResourceUtil.findTopLevelLock(resourceSummary) == null) {
                // hierarchy lock
            	returnValue = "/images/icon-inherited-lock.gif";
            }
            else {
            	returnValue = "/images/icon-locked.gif";
            }
        }
        return returnValue;
    }

    /**
     * provide the string name of the icon that should be used
     * to represent a unlocked resource
     * @param resourceSummary resource summary
     * @param componentContext component context
     * @param request http request
     * @return name of unlocked icon
     * @throws Exception if problems occur
     */
    protected String getUnlockedIcon(ResourceSummary resourceSummary, ComponentContext componentContext,
                                     HttpServletRequest request) throws Exception {
        // The unlocked icon is likewise opt-in through the tile attribute "table.unlock.icon".
        String param = (String) componentContext.getAttribute("table.unlock.icon");
        boolean includeUnlockedIcon = StringUtil.stringToBoolean(param);
        String returnValue = "";
        if (includeUnlockedIcon) {
            returnValue = "/images/icon-unlocked.gif";
        }
        return returnValue;
    }

    /**
     * provide the string name of the icon that should be used
     * to represent a checked out resource
     * @param resourceSummary resource summary
     * @param componentContext component context
     * @param request http request
     * @return name of checked out icon
     * @throws Exception if problems occur
     */
    protected String getCheckedOutIcon(ResourceSummary resourceSummary, ComponentContext componentContext,
                                       HttpServletRequest request) throws Exception {
    	return "/images/icon-checked-out.gif";
    }

    /**
     * provide the string name of the icon that should be used to represent the resource
     * @param resourceSummary resource summary
     * @param componentContext component context
     * @param request http request
     * @return content type icon name
     * @throws Exception if problems occur
     */
    protected String getContentTypeIcon(ResourceSummary resourceSummary, ComponentContext componentContext,
                                        HttpServletRequest request) throws Exception {
        String iconName = null;
        if (resourceSummary.getIsFolder()) {
            iconName = getFolderIcon(resourceSummary, componentContext, request);
        }
        else {
            iconName = getFileIcon(resourceSummary, componentContext, request);
        }
        return iconName;
    }

    /**
     * provide the string name of the icon that should be used to represent
     * a primary location
     * @param resourceSummary resource summary
     * @param componentContext component context
     * @param request http request
     * @return primary association icon name
     * @throws Exception if problems occur
     */
    protected String getPrimaryAssociationIcon(ResourceSummary resourceSummary, ComponentContext componentContext,
                                               HttpServletRequest request) throws Exception {
        return "/images/icon-primary-association.gif";
    }

    /**
     * provide the string name used to describe the object type
     * @param contentTypeId content type id
     * @param isFolder true if the resource is a folder
     * @param request http request
     * @return object type label
     * @throws Exception if problems occur
     */
    protected String getObjectTypeLabel(ContentTypeId contentTypeId, boolean isFolder, HttpServletRequest request)
        throws Exception {
    	
        String objectTypeLabelText = null;

        if (contentTypeId != null) {
            // use the localized label of the content type, with double quotes escaped
            ContentType contentType = ObjectTypeUtil.getContentType(request, contentTypeId);
            String objectTypeLabel = I18NClient.getObjectTypeLabel(contentType, false, request);
            
            // Double quotes are replaced with the HTML character reference &#34;, so a quote in
            // the label cannot end a double-quoted attribute value.
            objectTypeLabel = objectTypeLabel.replaceAll("\"", "&#34;");
            objectTypeLabelText = objectTypeLabel;
        }
        else if ( isFolder ) {
            // return the value used to describe a folder (Folder)
            objectTypeLabelText = I18NClient.getApplicationText(FOLDER_LABEL_KEY, request);
        }

        // The result is null when there is no content type id and the resource is not a folder.
        return objectTypeLabelText;
    }

    /**
     * provide a utility mechanism to create resource summary action forms
     * @param resourceSummaries list of resource summaries
     * @param componentContext component context
     * @param request http request
     * @return list of resource summary action forms
     */
    protected List<ResourceSummaryActionForm> createResourceSummaryActionForms(List<ResourceSummary> resourceSummaries,
                                                                               ComponentContext componentContext,
                                                                               HttpServletRequest request)
    throws Exception {

        List<ResourceSummaryActionForm> actionForms = new ArrayList<ResourceSummaryActionForm>();

        // A null list gives an empty list rather than an exception.
        if (resourceSummaries == null) {
            return actionForms;
        }

        for (ResourceSummary resourceSummary : resourceSummaries) {
           	// Rendition summaries are skipped, so the result can be shorter than the input.
           	if (!resourceSummary.getIsRendition()) { 
           		ResourceSummaryActionForm actionForm = new ResourceSummaryActionForm();
           		populateActionForm(actionForm, resourceSummary, componentContext, request);
           		actionForms.add(actionForm);
           	}
        }

        return actionForms;

    }

    /**
     * create a list of bundle action forms from a list of bundles
     * @param bundles list of bundle action forms to be added
     * @param request http request
     * @return a list of bundle action forms
     * @throws Exception if problems occur
     */
    protected List<ResourceBundleActionForm> createBundleActionForms(List<Bundle> bundles,
                                                                     HttpServletRequest request)
    throws Exception {
        List<ResourceBundleActionForm> bundleActionForms = new ArrayList<ResourceBundleActionForm>();
        // The bundle list must not be null; the loop throws NullPointerException on null.
        for (Bundle bundle : bundles) {
            ResourceBundleActionForm bundleActionForm = populateActionForm(bundle, request);
            bundleActionForms.add(bundleActionForm);
        }
        return bundleActionForms;
    }

    /**
     * create a resource bundle action form using attributes of the bundle passed as a parameter
     * @param bundle bundle to be added
     * @param request http request
     * @return new ResourceBundleActionForm
     * @throws Exception if problems occur
     */
    protected ResourceBundleActionForm populateActionForm(Bundle bundle, HttpServletRequest request) throws Exception {
        ResourceBundleActionForm bundleActionForm = new ResourceBundleActionForm();
        bundleActionForm.setBundle(bundle);
        List<ResourcePropertyActionForm> propertyActionForms = createPropertyActionForms(bundle.getProperties(), request);
        // The cast assumes createPropertyActionForms returns an ArrayList. An override returning
        // another List type would throw ClassCastException here.
        bundleActionForm.setProperties((ArrayList<ResourcePropertyActionForm>) propertyActionForms);
        return bundleActionForm;
    }

    /**
     * create a list of property action forms based on a list of properties
     * @param properties list of properties
     * @param request http request
     * @return list of ResourcePropertyActionForm instances
     * @throws Exception if a problem occurs
     */
    protected List<ResourcePropertyActionForm> createPropertyActionForms(List<Property> properties,
                                                                         HttpServletRequest request)
    throws Exception {
        List<ResourcePropertyActionForm> propertyActionForms = new ArrayList<ResourcePropertyActionForm>();
        // The property list must not be null; the loop throws NullPointerException on null.
        for (Property property : properties) {
            ResourcePropertyActionForm propertyActionForm = new ResourcePropertyActionForm();
            populateActionForm(propertyActionForm, property, request);
            propertyActionForms.add(propertyActionForm);
        }
        return propertyActionForms;
    }

    /**
     * populate a resource action form with the values contained in the property object
     * @param propertyActionForm PropertyActionForm instance
     * @param property server property
     * @param request http request
     * @throws Exception if problems occur
     */
    protected void populateActionForm(ResourcePropertyActionForm propertyActionForm, Property property,
                                      HttpServletRequest request)
    throws Exception {
        propertyActionForm.setProperty(property);
        // Multi-valued properties fill the value array and single-valued ones the single value. In
        // both cases the original value starts out the same as the current value.
        if (property.getPropertyType().getIsMultiValued()) {
            String[] values = BundlePropertyUtil.formatPropertyValues(property.getPropertyType(), property.getValue(),
                                                                      I18NClient.STYLE_MEDIUM, I18NClient.STYLE_FULL, BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, request);
            propertyActionForm.setValues(values);
            propertyActionForm.setOriginalValues(values);
        }
        else {
            String value = BundlePropertyUtil.formatPropertyValue(property.getPropertyType(), property.getValue(),
                                                                  I18NClient.STYLE_MEDIUM, I18NClient.STYLE_FULL, BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, request);
            propertyActionForm.setValue(value);
            propertyActionForm.setOriginalValue(value);
        }
        propertyActionForm.setLabel(property.getName());
    }

    /**
     * provide a list the column headings
     * <p>
     * <i>The Profile defined column headings array MUST match the order of the
     * Profile defined column headings.</i>
     * @param viewTypeName name of the view used to define navigation columns
     * @param componentContext model ComponentContext
     * @param request model HttpServletRequest implementation
     * @param servletContext model ServletContext implementation
     * @return list of names to associate with column headings
     * @exception Exception is thrown whenever problems occur
     * @see IProfileView
     */
	protected List<String> defineColumnHeadings(String viewTypeName, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
	throws Exception {

    	String objectTypeName = getObjectTypeName(componentContext, servletContext, request);
        ProfileObjectType profileObjectType = null;
        ProfileViewId profileViewId = null;
        
        // With the object profile off, profileViewId stays null and the overload below builds
        // headings from the tile's "table.field.list" definitions instead.
        if ( useObjectProfile(componentContext, request) ) {
        	profileObjectType = getProfileObjectType(objectTypeName, request);
        
        	// ensure that the object type has been found
	        if ( null == profileObjectType ) { 
	            // a profile object type was never found for this action form
	            throw new ApplicationException(ApplicationException.ObjectProfile.OBJECT_TYPE_CAN_NOT_VIEWED,
	                                           new ArgumentList(objectTypeName));
	        }

	        // acquire the appropriate view for this action form
	        IProfileView profileView = profileObjectType.getView(viewTypeName);
        
	        // the profile view is null -- check the derived views
	        if (profileView == null) {
	            // The initial list is replaced by the list the utility returns, after it has
	            // created any uninstantiated navigational views for the type.
	            List<IProfileView> navViews = new ArrayList<IProfileView>(3);
	            navViews = ObjectProfileUtil.createUninstantiatedViewsAndReturnAll(profileObjectType, "navigational", navViews, true, request);
	            for (IProfileView navView : navViews) {
	            	// Derived views are matched on view type name without regard to case, and the
	            	// first match wins.
	            	if ( navView.getViewTypeName().equalsIgnoreCase(viewTypeName) ) {
	            		profileView = navView;
	            		break;
	            	}
	            }
	        }
	        profileViewId = profileView.getViewId();
        }

        // obtain a list of column headings
	    return defineColumnHeadings(profileViewId, objectTypeName, componentContext, request, servletContext);
	}
	
   /**
     * provide a list of column headings
     * <p>
     * <i>The Profile defined column headings array MUST match the order of the
     * Profile defined column headings.</i>
     * @param profileViewId id of the profile view
     * @param objectTypeName name of the object type
     * @param componentContext model ComponentContext
     * @param request model HttpServletRequest implementation
     * @param servletContext model ServletContext implementation
     * @return list of names to associate with column headings
     * @exception Exception is thrown whenever problems occur
     * @see IProfileView
     */
	protected List<String> defineColumnHeadings(ProfileViewId profileViewId, 
											    String objectTypeName,
											    ComponentContext componentContext, 
											    HttpServletRequest request, 
											    ServletContext servletContext)
	throws Exception {

    	// this variable will be returned as the method's response to the invoking clients 
    	List<String> columnHeadings = null;
    	ProfileObjectType profileObjectType = null;
    	
    	// get the profile object type 
    	if ( useObjectProfile(componentContext, request) ) {
    		profileObjectType = getProfileObjectType(objectTypeName, request);
	    }
        
    	// if the profile object type is null, then use the old-style definition processing.  	
        if ( null != profileObjectType ) {
            columnHeadings = createColumnHeadings(profileObjectType, 
            									  profileViewId, 
            									  componentContext, 
            									  servletContext, 
            									  request);
        } else {
	        List<BundleType> bundleTypes = getBundleTypes(objectTypeName, request);
	        columnHeadings = createColumnHeadings(bundleTypes, componentContext, servletContext, request);
		}

        return columnHeadings;
        
	}

	
    /**
     * provide a list of column headings
     * <p>
     * <i>The Profile defined column headings array MUST match the order of the
     * Profile defined column headings.</i>
     * @param bundleTypes list of bundle types
     * @param componentContext model ComponentContext
     * @param servletContext model ServletContext implementation
     * @param request model HttpServletRequest implementation
     * @return list of names to associate with column headings
     * @exception Exception is thrown whenever problems occur
     */
    protected List<String> createColumnHeadings(List<BundleType> bundleTypes, ComponentContext componentContext, ServletContext servletContext,
                                                HttpServletRequest request) throws Exception {
        List<String> columnHeadings = new ArrayList<String>();

        List<ComponentDefinition> definitions = getPropertyDefinitionListing(componentContext, request, servletContext);

        // verify that definitions were provided
        if (definitions == null) {
            // A missing "table.field.list" definition list is an IllegalStateException whose
            // localized message names that attribute.
            String message = RequestUtil.getMessage(request, "com.exception.tiles.parameter.not.found",
                                                    new Object[] {"table.field.list"});
            throw new IllegalStateException(message);
        }

        for (ComponentDefinition definition : definitions) {
            String columnHeadingText = createColumnHeading(definition, bundleTypes, request);
            // Null headings are dropped, so the list can be shorter than the definitions.
            if (columnHeadingText != null) {
                columnHeadings.add(columnHeadingText);
            }
        }
        return columnHeadings;
    }
    
    /**
     * provide a list of column headings
     * <p>
     * <i>The Profile defined column headings array MUST match the order of the
     * Profile defined column headings.</i>
     * @param profileObjectType profile object type
     * @param profileViewId id of the profile view
     * @param componentContext model ComponentContext
     * @param servletContext model ServletContext implementation
     * @param request model HttpServletRequest implementation
     * @return list of names to associate with column headings
     * @exception Exception is thrown whenever problems occur
     */
    protected List<String> createColumnHeadings(ProfileObjectType profileObjectType, 
    										    ProfileViewId profileViewId,
    										    ComponentContext componentContext, 
    										    ServletContext servletContext,
                                                HttpServletRequest request) throws Exception {
        
    	List<String> columnHeadings = new ArrayList<String>();
        IProfileView iProfileView = profileObjectType.getView(profileViewId);
        
        // if iProfileView is a HierachyView, then we need to retrieve the "Description" column
        // otherwise we need to process it as a FieldView
        if (iProfileView instanceof HierarchyView) {
            // need to grab the Description property type from the metadata service, only if we are allowed to show descriptions
            MetaDataService metaDataService = HttpContext.getMetadataService(request);
            BundleTypeId bundleTypeId = metaDataService.getBundleTypeId("System Fields");
            PropertyType propertyType = getDescriptionFromProfileView(iProfileView, request);
            if (propertyType != null) {
                PropertyTypeId propertyTypeId = propertyType.getPropertyTypeId();
                
                String columnHeadingText = assemblePropertyFieldText(bundleTypeId, propertyTypeId, request);
                if (columnHeadingText != null) {
                    columnHeadings.add(columnHeadingText);
                }
            }
        } else if (iProfileView instanceof FieldView) {
            FieldView fieldView = (FieldView) iProfileView;
            List<ProfileFieldOrder> fieldInformations = fieldView.getFields();
            
            for (ProfileFieldOrder fieldInformation : fieldInformations) {
                ProfileFieldId profileFieldId = fieldInformation.getFieldId();
                IProfileObjectField field = profileObjectType.getField(profileFieldId);
                
                if (field instanceof PropertyTypeField) {
                    PropertyTypeField propertyTypeField = (PropertyTypeField) field;
                    
                    // if we are in the Folder view of the navigation screen, don't want to display the "Name" column
                    if (!(iProfileView.getViewTypeName().equals("Folder") && ("Name".equals(field.getName())))) {
                        String columnHeadingText = createColumnHeading(propertyTypeField, request);
                        
                        if (columnHeadingText != null) {
                            columnHeadings.add(columnHeadingText);
                        }
                    }
                }
            }
        }
        
        return columnHeadings;
    }

    /**
     * create a column heading for the Profile defined column heading array
     * @param definition component definition
     * @param bundleTypes list of bundle types
     * @param request http request
     * @return column heading string
     * @throws Exception if a problem occurs
     */
    protected String createColumnHeading(ComponentDefinition definition, List<BundleType> bundleTypes,
                                         HttpServletRequest request)
    throws Exception {
        String columnHeadingText = "";
        String definitionType = (String) definition.getAttribute(ITEM_TYPE_KEY);
        // Summary and version definitions must carry a "label" message key. Property definitions
        // must carry "bundle" and "property" attributes naming types found in bundleTypes. Any
        // other type throws.
        if (ITEM_TYPE_SUMMARY.equals(definitionType) || ITEM_TYPE_VERSION.equals(definitionType)) {
            String labelKey = (String) definition.getAttribute("label");
            if (!StringUtil.isGood(labelKey)) {
                // an error occured obtaining information from the parameters
                String message = RequestUtil.getMessage(request, "com.exception.tiles.parameter.not.found",
                                                        new Object[] {"label"});
                throw new IllegalStateException(message);
            }
            columnHeadingText = RequestUtil.getMessage(request, labelKey);
        }
        else if (ITEM_TYPE_PROPERTY.equals(definitionType)) {
            String bundleTypeName = (String) definition.getAttribute("bundle");
            String propertyTypeName = (String) definition.getAttribute(PROPERTY_KEY);

            // The bundle and property types are dereferenced without a null check, so names that
            // are not found throw NullPointerException.
            BundleType bundleType = ObjectPropertyUtil.findBundleType(bundleTypeName, bundleTypes);

            PropertyType propertyType = ObjectPropertyUtil.findPropertyType(propertyTypeName, bundleType.getPropertyTypes());
            columnHeadingText = assemblePropertyFieldText(bundleType.getBundleTypeId(), propertyType.getPropertyTypeId(), request);
        }
        else {
            throw new IllegalStateException("unrecognized definition type: " +
                                            definitionType + " for definition: " + definition.getName());
        }
        return columnHeadingText;
    }

    /**
     * create a column heading for the Profile defined column heading array
     * @param propertyTypeField property type field object
     * @param request http request
     * @return column heading string
     * @throws Exception if a problem occurs
     */
    protected String createColumnHeading(PropertyTypeField propertyTypeField,
                                         HttpServletRequest request)
    throws Exception {
        return assemblePropertyFieldText(propertyTypeField.getBundleTypeId(), propertyTypeField.getPropertyTypeId(), request);
    }

    /**
     * provide a utility mechanism to create a resource row action form
     * @param resourceSummary resource
     * @param profileObjectType profile object type, or null to use component definitions
     * @param viewId id of the profile view
     * @param componentContext component context
     * @param servletContext servlet context
     * @param request http request
     * @return ResourceRowActionForm instance
     * @throws Exception if a problem occurs
     */
    protected ResourceRowActionForm createResourceRowActionForm(Resource resourceSummary, ProfileObjectType profileObjectType, ProfileViewId viewId, ComponentContext componentContext,
                                                                ServletContext servletContext, HttpServletRequest request)
    throws Exception {

        // instantiate a new resource row action form
        String resourceId = StringUtil.objectIdToString(resourceSummary.getResourceId());
        ResourceRowActionForm resourceRowActionForm = new ResourceRowActionForm(resourceId);

        // set the row elements using the profile defined row heading array
        if ( null == profileObjectType ) {
        	setRowElements(resourceRowActionForm, resourceSummary, componentContext, servletContext, request);
        }
        else {
        	setRowElements(resourceRowActionForm, resourceSummary, profileObjectType, viewId, componentContext, servletContext, request);        	
       	}

        // "fileId" matches the key createLinkParameters uses for the resource id.
        resourceRowActionForm.setCheckboxId("fileId");
        ContentTypeId contentTypeId = resourceSummary.getContentTypeId();
        String objectTypeLabel = getObjectTypeLabel(contentTypeId, resourceSummary.getIsFolder(), request);
        resourceRowActionForm.setObjectTypeLabel(objectTypeLabel);
        
        // if the registry setting "Automated Testing" is turned on, then the full path and the
        // resource name are set on the row. The full path is normally not calculated.
        boolean isAutomatedTesting = Registry.getBooleanValue("/OpenPages/Applications/Common/Configuration/Automated Testing", false);
        if (isAutomatedTesting) {
            // As in populateActionForm, the full path and extension-free name are set only when
            // the automated-testing registry flag is on.
            resourceRowActionForm.setFullPath(getFullPath(resourceSummary, componentContext, request));
            resourceRowActionForm.setResourceName(StringUtil.removeExtension(resourceSummary.getName()));
        }
        
        return resourceRowActionForm;
    }

    /**
     * assemble a full path from the location and the name of a resource.
     * @param resourceSummary resource summary
     * @param componentContext component context
     * @param request http servlet request
     * @return full path string
     * @throws Exception if problems occur
     */
    protected String getFullPath(ResourceSummary resourceSummary, ComponentContext componentContext, HttpServletRequest request)
    throws Exception {
        // Folders have no full path here, and the empty string is returned.
        if (resourceSummary.getIsFolder()) {
            return "";
        }

        // The path is "chk:", then the location, a slash, and the resource name with
        // StringUtil.removeExtension applied.
        return "chk:" + getLocation(resourceSummary, componentContext, request) +
               "/" + StringUtil.removeExtension(resourceSummary.getName());
    }

    /**
     * add row elements to a resource row action form using profile values
     * @param resourceRowActionForm resource row action form object
     * @param resourceSummary resource summary object
     * @param profileObjectType profile object type
     * @param viewId id of the profile view
     * @param componentContext component context object
     * @param servletContext servlet context parameter
     * @param request http servlet request
     * @throws Exception if exceptions occur
     */
    protected void setRowElements(IObjectListRow resourceRowActionForm, Resource resourceSummary,
                                  ProfileObjectType profileObjectType, ProfileViewId viewId, ComponentContext componentContext,
                                  ServletContext servletContext, HttpServletRequest request)
    throws Exception
    {
    	
    	IProfileView iProfileView = profileObjectType.getView( viewId );
    	
        // check the view, processing depends upon the type of view
        if ( iProfileView instanceof HierarchyView  ) {
        	
        	RowElementActionForm  elementActionForm = null;
        	PropertyType propertyType = getDescriptionFromProfileView(iProfileView, request);
            if (propertyType != null) {
                elementActionForm = createPropertyElementActionForm(resourceSummary, propertyType, componentContext, servletContext, request);
            }
            
            // The element is added even when it is null, which happens when the view does not show
            // descriptions.
            addElementToRowActionForm ( resourceRowActionForm, elementActionForm, null, request);
        }
        
        if ( iProfileView instanceof FieldView  ) {
        	// need to grab all the fields from the view

            // obtain an iterator that can be used to process field information 
            FieldView fieldView = (FieldView) iProfileView;    
            List<ProfileFieldOrder> fieldInformations = fieldView.getFields();
            for (Iterator iterator = fieldInformations.iterator(); iterator.hasNext();) {
                ProfileFieldOrder fieldInformation = (ProfileFieldOrder) iterator.next();
                ProfileFieldId profileFieldId = fieldInformation.getFieldId();
                IProfileObjectField field = profileObjectType.getField(profileFieldId);

        		if ( field instanceof PropertyTypeField ) {
        			PropertyTypeField propertyTypeField = (PropertyTypeField)field;
                    RowElementActionForm elementActionForm = null;
                    String bundleName = propertyTypeField.getBundleName();
        			// "System Fields" are resource attributes read through
        			// getResourceDisplayValue. Fields of any other bundle are looked up as
        			// properties of the latest version.
        			if ("System Fields".equals(bundleName)) {
        				// Don't want to create a row if we are in the "Folder" view and the field is the resource name
        				if (!(iProfileView.getViewTypeName().equals("Folder") && "Name".equals(field.getName()))) {
        					elementActionForm = createRowElementActionForm(resourceSummary, propertyTypeField, componentContext, request, servletContext);
        				}
        			}
        			else {
        				elementActionForm = createPropertyElementActionForm(resourceSummary, propertyTypeField, componentContext, request, servletContext);	
        			}

        			// For the "Folder" view's Name field the element stays null and null is still
        			// handed to addElementToRowActionForm.
        			addElementToRowActionForm ( resourceRowActionForm, elementActionForm, propertyTypeField, request);
        		}
        		
        	}
        }
    }
        
    
	
    /**
     * add row elements to a resource row action form using component definitions
     * @param resourceRowActionForm resource row action form object
     * @param resourceSummary resource summary object
     * @param componentContext component context object
     * @param servletContext servlet context parameter
     * @param request http servlet request
     * @throws Exception if exceptions occur
     */
    protected void setRowElements(IObjectListRow resourceRowActionForm, Resource resourceSummary,
                                  ComponentContext componentContext, ServletContext servletContext,
                                  HttpServletRequest request)
    throws Exception {

        List<ComponentDefinition> definitions = getPropertyDefinitionListing(componentContext, request, servletContext);

        // verify that definitions were provided
        if (definitions == null) {
            String message = RequestUtil.getMessage(request, "com.exception.tiles.parameter.not.found",
                                                    "table.field.list");
            throw new IllegalStateException(message);
        }

        for (ComponentDefinition definition : definitions) {
            RowElementActionForm  elementActionForm = null;
            String definitionType = (String) definition.getAttribute(ITEM_TYPE_KEY);

            // Tile-definition rows accept only summary and version definitions; a
            // "custom.property" definition, which createColumnHeading accepts, throws here.
            if (ITEM_TYPE_SUMMARY.equals(definitionType)) {
                elementActionForm = createRowElementActionForm(resourceSummary, definition, componentContext,
                                                               request, servletContext);
            }
            else if (ITEM_TYPE_VERSION.equals(definitionType)) {
            	// For a Resource this is always its latest version.
            	Version version = getVersion(resourceSummary, request);
                elementActionForm = createElement(version, definition, componentContext,
                                                               request, servletContext);
            }
            else {
                throw new IllegalStateException("unrecognized definition type: " + definitionType);
            }
            addElementToRowActionForm ( resourceRowActionForm, elementActionForm, null, request);
        }
    }

    /**
     * utility method to add an element to the given row <code>resourceRowActionForm</code> 
     * 
     * @param resourceRowActionForm
     * @param elementActionForm
     * @param propertyField
     * @param request
     * @throws Exception
     */
    protected void addElementToRowActionForm ( IObjectListRow resourceRowActionForm, RowElementActionForm elementActionForm, 
    						PropertyTypeField propertyField, HttpServletRequest request) throws Exception {

   		resourceRowActionForm.addToFieldList(elementActionForm);
	    
	}
    

    /**
     * provide a utility mechanism to create a row element action form
     * @param resourceSummary resource summary information
     * @param definition definition object
     * @param componentContext tile component context
     * @param request http request
     * @param servletContext servlet context
     * @return  new row element action form
     * @throws Exception if a problem occurs
     */
    protected RowElementActionForm createRowElementActionForm(Resource resourceSummary, ComponentDefinition definition,
                                                              ComponentContext componentContext,
                                                              HttpServletRequest request, ServletContext servletContext)
    throws Exception {
        String labelKey = (String) definition.getAttribute("label");
        String attributeLabel = RequestUtil.getMessage(request, labelKey);
        String attributeValue = getElementValue(resourceSummary, definition, componentContext, request);

        String resourceId = StringUtil.objectIdToString(resourceSummary.getResourceId());

        // generate a new row element action form
        RowElementActionForm elementActionForm = new RowElementActionForm(resourceId, attributeLabel, attributeValue);

        // determine if the object is linked and if it is create the link parameters
        String linkValue = (String) definition.getAttribute("link");
        // A cell is linked only when the definition's "link" attribute equals
        // StringConstants.TRUE.
        if (StringConstants.TRUE.equals(linkValue)) {
            Map<String, String> parametersMap = createLinkParameters(resourceSummary, componentContext, request,
                                                                     servletContext);
            elementActionForm.setIsLinked(StringConstants.TRUE);
            elementActionForm.setLinkParameters(parametersMap);
        }

        return elementActionForm;
    }

    /**
     * provide a utility mechanism to create a system field row element action form
     * @param resourceSummary resource summary information
     * @param propertyTypeField property type field object
     * @param componentContext tile component context
     * @param request http request
     * @param servletContext servlet context
     * @return  new row element action form
     * @throws Exception if a problem occurs
     */
    protected RowElementActionForm createRowElementActionForm(Resource resourceSummary,
                                                              PropertyTypeField propertyTypeField,
                                                              ComponentContext componentContext,
                                                              HttpServletRequest request, ServletContext servletContext)
    throws Exception {
        String attributeLabel = assembleResourceFieldLabel(propertyTypeField, request);
        String attributeValue = getResourceDisplayValue(propertyTypeField.getName(), resourceSummary, componentContext, request);
        String resourceId = StringUtil.objectIdToString(resourceSummary.getResourceId());
        return new RowElementActionForm(resourceId, attributeLabel, attributeValue);
    }

    /**
     * provide a utility mechanism to create a property row element action form
     * @param resourceSummary resource summary information
     * @param propertyType property type object
     * @param componentContext tile component context
     * @param servletContext servlet context
     * @param request http request
     * @return  new row element action form
     * @throws Exception if a problem occurs
     */
    protected RowElementActionForm createPropertyElementActionForm(Resource resourceSummary,
                                                                   PropertyType propertyType,
                                                                   ComponentContext componentContext,
                                                                   ServletContext servletContext,
                                                                   HttpServletRequest request)
    throws Exception {
    	
       	// The label is the system field label for the property type name, wrapped in the
       	// "com.field.label.format" message.
       	String labelText = determineSystemFieldLabel(propertyType.getName(), request);
        String label = RequestUtil.getMessage(request, "com.field.label.format", labelText);
        String value = getResourceDisplayValue(propertyType.getName(), resourceSummary, componentContext, request);
        String resourceId = StringUtil.objectIdToString(resourceSummary.getResourceId());
        return new RowElementActionForm(resourceId, label, value);
        
    }
        
    /**
     * Returns the "System Fields" Description property type, or null when the hierarchy view does
     * not show descriptions. The view must be a HierarchyView or the cast throws
     * ClassCastException.
     */
    protected PropertyType getDescriptionFromProfileView(IProfileView iProfileView, HttpServletRequest request) 
	throws Exception {
                
    	HierarchyView hierarchyView = (HierarchyView) iProfileView;
	    boolean canShowDescription = hierarchyView.getShowDescription();
	    
	    PropertyType descriptionPropertyType = null; 
	    
	    if (canShowDescription) {
	    	// need to grab the Description property type from the metadata service
	    	MetaDataService metaDataService = HttpContext.getMetadataService(request);
	    	BundleTypeId bundleTypeId = metaDataService.getBundleTypeId("System Fields");
	    	descriptionPropertyType = metaDataService.getPropertyType(bundleTypeId, "Description");
	    }  
	    return descriptionPropertyType;
	    
	}
    
    /**
     * Builds a version cell, using the version's resource id and the label from the definition's
     * "label" message key.
     */
    protected RowElementActionForm createElement(Version version, ComponentDefinition definition,
			                                     ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) 
    throws Exception {
	    String labelKey = (String) definition.getAttribute("label");
	    String label = RequestUtil.getMessage(request, labelKey);
	    String value = getElementValue(version, definition, componentContext, request);
	    
	    String resourceId = StringUtil.objectIdToString(version.getResourceId());
	
	    // generate a new row element action form
	    RowElementActionForm elementActionForm = new RowElementActionForm(resourceId, label, value);
	    
	    return elementActionForm;
	}

    /**
     * Builds the row cell for a non-system profile field. The checks run in a fixed order, and the
     * first match returns. A property missing from the latest version comes first, then an
     * unreadable property, then a read-only computed field, then multi-valued, currency (data type
     * 5) and classifier (data type 12) values, and last the single-value or actor display. Moving
     * the canRead test below the computed or value branches would let a property the user cannot
     * read show a real value instead of the confidential text.
     */
    protected RowElementActionForm createPropertyElementActionForm(Resource resourceSummary, PropertyTypeField propertyTypeField, ComponentContext componentContext,
                                                                   HttpServletRequest request, ServletContext servletContext)
    throws Exception {
        String resourceId = StringUtil.objectIdToString(resourceSummary.getResourceId());
        String operation = (String) componentContext.getAttribute("mode");

        String bundleName = propertyTypeField.getBundleName();
        String propertyName = propertyTypeField.getName();

        List<Bundle> bundles = resourceSummary.getLatestVersion().getBundles();
        Property property = ObjectPropertyUtil.findProperty(bundleName, propertyName, bundles);

        PropertyType propertyType = null;
        boolean canRead = true;

        if (property == null) {
            propertyType = HttpContext.getMetadataService(request).getPropertyType(propertyTypeField.getPropertyTypeId());

            // folders more likely don't contain some of the information,
            // catch the null type here and return an empty element so that
            // this row has the same length
            if (resourceSummary.getIsFolder()) {
                // set only the value of the object into the element
                return (propertyType.getDataType() == 10) ? null : new RowElementActionForm(resourceId, propertyName, "");
            }

            // do NOT create this property if it is NOT a computed property
            if ( ! propertyType.getIsComputed() ) {
                String message = MessageHelper.construct
                ("com.exception.property.not.found",
				new Object[]
	   			{bundleName, 
		    		propertyName
				},
				request);

           		// Log the exception - but don't throw it so this doesn't cause the user problems
	    		logger.warn(message);
	    		
                // Returning an empty element keeps the row the same length as the headings.
                // Logging at warn level instead of throwing means one missing property blanks a
                // cell rather than failing the whole page.
                return new RowElementActionForm(resourceId, propertyName, "");            	
            }
            
            // create an empty property
            property = BundlePropertyUtil.createProperty(propertyType, null);

        }
        else {
            propertyType = property.getPropertyType();
            canRead = property.getCanRead();
        }
        // The label falls back to the field name when no localized singular label exists.
        String labelText = determinePropertyFieldLabel(propertyTypeField, request);
        String label = RequestUtil.getMessage(request, "com.field.label.format", labelText);

        // determine if the property should be displayed or hidden
        if (!canRead) {
            // determine whether to return a hidden or a confidential value
            String confidential = I18NClient.getApplicationText("com.acl.confidential", request);
            // An unreadable property shows the localized confidential text in place of its value,
            // and the element is flagged as hidden by field-level security. Data type 10 gets a
            // PopupListElementActionForm so it keeps the same element kind it would have when
            // readable.
            if (propertyType.getDataType() == 10) {
                PopupListElementActionForm newAction = new PopupListElementActionForm(resourceId, label, confidential);
                newAction.setIsFLSHidden(true);
                return newAction;
            }
            else {
                RowElementActionForm newAction = new RowElementActionForm(resourceId, label, confidential);
                newAction.setIsFLSHidden(true);
                return newAction;
            }
        }

        // A read-only computed field carries no value here: the cell is an empty popup element.
        // The content type, resource and property type ids placed on it let the popup produce the
        // content when opened.
        if (BundlePropertyUtil.isReadOnlyComputedField(propertyType)) {
            PopupListElementActionForm newAction = new PopupListElementActionForm(resourceId, label, "");

            newAction.setNameLabel(labelText);
            newAction.setIsComputed(true);
            // The content type id must be non-null here, because toString is called on it.
            newAction.setContentTypeId(resourceSummary.getContentTypeId().toString());
            newAction.setResourceId(resourceId);
            newAction.setPropertyTypeId(property.getPropertyType().getPropertyTypeId().toString());

            // The title is "com.title.format.view.report" filled with the resource name
            // (getName(false)) and the field label, in that order.
            Object[] args = new Object[] {resourceSummary.getName(false), labelText};

            String titleFormat = RequestUtil.getMessage(request, "com.title.format.view.report");
            newAction.setTitleText(StringUtil.formatMessage(titleFormat, args));

            String height = property.getPropertyType().getComputationHandlerAttributeValue("Height");
            // Height and Width come from the computation handler attributes and are applied only
            // when StringUtil.isInteger accepts them. A missing or non-numeric attribute leaves
            // the popup size unset.
            if (StringUtil.isInteger(height)) {
                newAction.setPopupHeight(Integer.parseInt(height));
            }

            String width = property.getPropertyType().getComputationHandlerAttributeValue("Width");
            if (StringUtil.isInteger(width)) {
                newAction.setPopupWidth(Integer.parseInt(width));
            }

            return newAction;
        }

        // If the property is multi-value type and it is not an
        // ActorSelection field, then the RowElement holds the list of values.
        if (propertyType.getIsMultiValued() && !(propertyTypeField.getDisplayType() instanceof ActorSelector)) {
            String[] valueList = BundlePropertyUtil.formatPropertyValues(propertyType, property.getValue(), propertyTypeField, BundlePropertyUtil.EnumValueStyles.I18N_NAME, operation, request);
            return new RowElementActionForm(resourceId, label, valueList);
        }

        else if (propertyType.getDataType() == 5) {
            // Data type 5 is formatted through CurrencyFormat, so the property here must be a
            // CurrencyProperty or the cast throws ClassCastException.
            String value = CurrencyFormat.format((CurrencyProperty)property, 1, request);
            return new RowElementActionForm(resourceId, label, value);
        }

        else if (propertyType.getDataType() == 12) {
        	// Data type 12 values are read as a String and prepared by ClassifierUtil, and
        	// filtering is switched off on the cell.
        	String value = ClassifierUtil.prepareClassifierFieldValue((String)property.getValue(), propertyType, true, operation, request);
        	RowElementActionForm newForm = new RowElementActionForm(resourceId, label, value);
        	newForm.setIsFilterEnabled(false);
        	return newForm;
        }

        else {
            // split out the logic depending upon the type of action that should be performed
            // determine the value of this attribute to include in the form object
            RowElementActionForm elementActionForm = null;

            String actorDisplayName = "";
            if (propertyTypeField.getDisplayType() instanceof ActorSelector) {
            	Object value = property.getValue();
            	if ( value != null ) {
	            	// An actor selector value is either a single id String or an ArrayList of id
	            	// Strings; any other non-String value fails the cast. Names are joined with a
	            	// bare comma. For example, ids for two actors named Ann and Bob give
	            	// "Ann,Bob". A null value leaves the name empty.
	            	if ( !(value instanceof String) ) {
	            		ArrayList<String> arrayList = (ArrayList)value;
	            		for ( String actorId : arrayList ) {
	            			if ( actorDisplayName.length() > 0 ) {
	            				actorDisplayName += ",";
	            			}
	            			actorDisplayName += getActorDisplayName(actorId, request);
	        			}
            		}
	            	else {
		            	String actorId = (String)value;
		            	actorDisplayName = getActorDisplayName(actorId, request);
	            	}
            	}
            }
            else {
                actorDisplayName = BundlePropertyUtil.formatPropertyValue(propertyType, property.getValue(),
                                                                          propertyTypeField, BundlePropertyUtil.EnumValueStyles.I18N_NAME, operation,
                                                                          request);
            }
            // The variable holds actor names for actor selectors and the formatted value for every
            // other display type.
            elementActionForm = new RowElementActionForm(resourceId, label, actorDisplayName);

            // pass the property and its display type to the JSP
            AbstractDisplayType displayType = (AbstractDisplayType) propertyTypeField.getDisplayType();
            String displayTypeKey = ObjectProfileUtil.getDisplayTypeName(displayType, request);
            // Rich text cells have filtering turned off and get the "richTextDisplay" CSS class.
            // URL display types are only flagged, which leaves filtering as it was.
            if ( displayType instanceof RichText) {
            	elementActionForm.setIsFilterEnabled(false);
            	elementActionForm.setContainerCssClass("richTextDisplay");
            }
            else if ( "URL".equals(displayTypeKey) ) {
               elementActionForm.setIsDisplayTypeUrl(true);
            }

            elementActionForm.setResourceId(resourceId);
            elementActionForm.setProperty(property);
            elementActionForm.setDisplayType(displayTypeKey);

            // set url field launcher attributes if required
            if ( UrlField.isLauncher(propertyType, displayTypeKey) ) {
            	UrlField.setLauncherAttributes(resourceSummary.getContentTypeId(), resourceSummary, (String)propertyType.getDefaultValue(), elementActionForm, request);
            }
            return elementActionForm;
        }

    }

	/**
	 * provide the display name of the actor with the given id
	 * @param actorId actor id as a string
	 * @param request http request
	 * @return actor display name
	 * @throws Exception if a problem occurs
	 */
	private String getActorDisplayName(String actorId, HttpServletRequest request) throws Exception {
		String actorDisplayName;
		actorDisplayName = ActorUtil.getActorDisplayName(actorId, request);
		return actorDisplayName;
	}

    /**
     * provide the value of a resource summary attribute described by a definition
     * @param resourceSummary resource summary information
     * @param definition definition object
     * @param componentContext tile component context
     * @param request http request
     * @return  value associated with the definition
     * @throws Exception if a problem occurs
     */
	protected String getElementValue(ResourceSummary resourceSummary, ComponentDefinition definition,
                                     ComponentContext componentContext, HttpServletRequest request)
    throws Exception {
		String value = "";

		// access the property tag
		String propertyName = (String) definition.getAttribute(PROPERTY_KEY);
		// Each supported "property" attribute maps to one summary attribute; any other value
		// throws IllegalStateException.
		if ( "name".equals(propertyName) ) {
			value = resourceSummary.getName();
		}
		else if ( ATTRIBUTE_SHORT_NAME.equals(propertyName) ) {
			value = StringUtil.removeExtension(resourceSummary.getName());
		}
		else if ( ATTRIBUTE_CONTENT_TYPE.equals(propertyName) ) {
			ContentTypeId contentTypeId = resourceSummary.getContentTypeId();
			value = getObjectTypeLabel(contentTypeId, resourceSummary.getIsFolder(), request);;
		}
		else if ( "checkedOutBy".equals(propertyName) ) {
			// "checkedOutBy" stays empty unless the resource is checked out.
			if (resourceSummary.getCheckedOut()) {
				ActorId actorId = resourceSummary.getCheckedOutBy();
				value = getActorDisplayName(actorId, request);
			}
		}
		else if ( "description".equals(propertyName) ) {
			value = determineResourceDescription(resourceSummary, request);
		}
		else if ( "creationDate".equals(propertyName) ) {
			value = getFormattedDate(resourceSummary.getCreationDate(), request);
		}
		else if ( "creator".equals(propertyName) ) {
			// Any failure resolving the creator is logged and gives an empty cell instead of
			// failing the row.
			try {
				ActorId actorId = resourceSummary.getCreator();
				value = getActorDisplayName(actorId, request);
			}
			catch (Exception ex) {
				logger.error(new Object[] {"The following exception occurred: "}, ex);
				value = "";
			}
		}
		else if ( "fullPath".equals(propertyName) ) {
			value = resourceSummary.getFullPath();
		}
		else if ( ATTRIBUTE_LOCATION.equals(propertyName) ) {
			ActionErrors actionErrors = new ActionErrors();
			value = getLocation(resourceSummary, componentContext, request);
			addErrors(actionErrors, request);
		}
		else {
			throw new IllegalStateException("unrecognized property name: " + propertyName);
		}
		return value;
	}

    /**
     * provide the list of component definitions that describe the table fields
     * @param context component context object
     * @param request model HttpServletRequest implementation
     * @param servletContext servlet context
     * @throws Exception if a problem occurs
     * @return list of component definitions
     */
	protected List<ComponentDefinition> getPropertyDefinitionListing(ComponentContext context,
                                                                     HttpServletRequest request,
                                                                     ServletContext servletContext)
    throws Exception {
		return getDefinitions("table.field.list", context, request, servletContext);
	}

    /**
     * generate a list of parameters that should be used when processing a link object
     * @param resourceSummary resource sumary object
     * @param componentContext component context object
     * @param request http request object
     * @param servletContext servlet context
     * @return parameters used to generate link
     * @throws Exception if a problem occurs
     */
	protected Map<String, String> createLinkParameters(ResourceSummary resourceSummary,
			                                           ComponentContext componentContext,
			                                           HttpServletRequest request, ServletContext servletContext)
    throws Exception {
        Map<String, String> map = new HashMap<String, String>();

        map.put("fileId", StringUtil.objectIdToString(resourceSummary.getResourceId()));
        map.put("submitAction", "link");

        return map;
    }

    /**
     * utility method to determine the value of a field that is used to describe a version
     * @param version version object
     * @param definition component definition object
     * @param componentContext component context object
     * @param request model HttpServletRequest implementation
     * @throws Exception if a problem occurs
     * @return value associated with the field
     */
	protected String getElementValue(Version version, ComponentDefinition definition,
                                     ComponentContext componentContext, HttpServletRequest request)
    throws Exception {
		String value = "";

		// access the property tag
		String propertyName = (String) definition.getAttribute(PROPERTY_KEY);
		if ( "comment".equals(propertyName) ) {
			value = version.getComment();
		}
		else if ( "modifiedDate".equals(propertyName) ) {
			value = I18NClient.format(version.getModifiedDate(),
                                      I18NClient.STYLE_MEDIUM,
                                      I18NClient.STYLE_FULL,
                                      request);
		}
		else if ( "modifiedById".equals(propertyName) ) {
			// Any failure resolving the modifier, including an unknown user, is logged and gives
			// an empty cell.
			try {
				ActorId actorId = version.getModifiedById();
				SecurityService securityService = HttpContext.getSecurityService(request);
				Actor user = securityService.getUser(actorId);
				value = user.getName();
			}
			catch (Exception ex) {
				logger.error(new Object[] {"The following exception occurred: "}, ex);
				value = "";
			}
		}
		else {
			throw new IllegalStateException("unrecognized property name: " + propertyName);
		}
		return value;
	}

    /**
     * provide the icons that describe the resource
     * @param resourceSummary resource summary object
     * @param definition component definition object
     * @param componentContext component context object
     * @param request http servlet request
     * @return list of icon names
     * @throws Exception if a problem occurs
     */
	protected List<String> getElementIcons(ResourceSummary resourceSummary, ComponentDefinition definition,
			                               ComponentContext componentContext, HttpServletRequest request)
    throws Exception  {
		List<String> icons = new ArrayList<String>();

		// access the property tag
		String propertyName = (String) definition.getAttribute(PROPERTY_KEY);
		// Only "name" and "name.short" carry icons; every other property gives an empty list.
		if ( "name".equals(propertyName) ) {
			icons = getIcons(resourceSummary, componentContext, request);
		}
		else if ( ATTRIBUTE_SHORT_NAME.equals(propertyName) ) {
			icons = getIcons(resourceSummary, componentContext, request);
		}
		return icons;
	}

    /**
     * provide the location that should be associated with the resource summary
     * @param resourceSummary resource summary information
     * @param componentContext tile component context
     * @param request http request
     * @throws Exception if problems occur
     * @return location description (folder name)
     */
    protected String getLocation(ResourceSummary resourceSummary, ComponentContext componentContext,
                                 HttpServletRequest request)
    throws Exception {
        return ResourceUtil.getLocation(resourceSummary, componentContext, request);
    }

    /**
     * obtain a version object based on the contents of a resource summary object
     * @param resourceSummary resource summary object
     * @param request http request
     * @return version object
     */
    protected Version getVersion(ResourceSummary resourceSummary, HttpServletRequest request) 
    throws Exception {
    	// Plain summaries carry no version, so callers must handle null.
    	if ( resourceSummary instanceof Resource ) {
    		return ((Resource)resourceSummary).getLatestVersion();
    	}
    	// indicate a version could not be found by returning a null value
    	return null;
    }

    /**
     * fetch a full path based on a valid resource id
     * @param resourceId resource id object
     * @param request http servlet request
     * @return full path to object
     * @throws Exception if a problem occurs
     */
    protected String getPath(ResourceId resourceId, HttpServletRequest request)
    throws Exception {
    	String path = "";
    	// A null id gives an empty path without a server call.
    	if ( resourceId != null ) {
    		ResourceSummary folderSummary = ResourceClient.getSummary(resourceId, request);
    		path = folderSummary.getFullPath();
    	}
        return path;
    }
    
    /**
     * provide the label that should be used by the representation of a system field
     * @param propertyTypeField property type field object
     * @param request http request
     * @return field label
     * @throws Exception exceptions occur
     */
    protected String assembleResourceFieldLabel(PropertyTypeField propertyTypeField, HttpServletRequest request)
    throws Exception {
		String fieldName = propertyTypeField.getName();
		String labelText = determineSystemFieldLabel(fieldName, request);
        return RequestUtil.getMessage(request, "com.field.label.format", labelText);
	}

    /**
     * utility method to determine the value of a field that is used to describe a resource.  This method essentially
     * determines the display value (field value) associated with a system field value.
     * @param attributeName name of the attribute whose display value should be fetched
     * @param resourceSummary resource summary object
     * @param componentContext component context object
     * @param request model HttpServletRequest implementation
     * @throws Exception if a problem occurs
     * @return value associated with the resource
     */
	protected String getResourceDisplayValue(String attributeName, ResourceSummary resourceSummary,
			                                 ComponentContext componentContext, HttpServletRequest request)
    throws Exception {
        String value = "";
        if ("Name".equals(attributeName)) {
            value = determineResourceDisplayName(resourceSummary, componentContext, request);
        } else if ("Orphan".equals(attributeName)) {
            value = determineResourceOrphanStatus(resourceSummary, request);
        } else if ("Description".equals(attributeName)) {
            value = determineResourceDescription(resourceSummary, request);
        } else if ("Creation Date".equals(attributeName)) {
            value = getFormattedDate(resourceSummary.getCreationDate(), request);
        } else if ("Created By".equals(attributeName)) {
            value = getActorDisplayName(resourceSummary.getCreator(), request);
        } else if ("Last Modification Date".equals(attributeName)) {
            value = getFormattedDate(resourceSummary.getModifiedDate(), request);
        } else if ("Last Modified By".equals(attributeName)) {
            value = getActorDisplayName(resourceSummary.getModifiedById(), request);
        } else if ("Location".equals(attributeName)) {
            value = getLocation(resourceSummary, componentContext, request);
            // insert spaces before and after every '/' in the location path
            value = value.replaceAll("/", " / ");
        } else if ("Comment".equals(attributeName)) {
        	// This branch reads the tile attribute "operation", not "mode".
        	String operation = (String) componentContext.getAttribute("operation");
    		// The comment is blank for unsaved resources (no id), in the revoke operation, and
    		// when there is no version or the comment is null.
    		if ( (resourceSummary.getResourceId() == null) || ("revoke".equals(operation)) ) {
            	// return a blank string
            }
            else {
                Version version = getVersion(resourceSummary, request);
                if (version != null) {
                	String comment = version.getComment(); 
            		if (comment != null ) {
                        value = comment;
            		}
                }
            }
        } else {
            // An attribute name with no branch here is an IllegalStateException with the localized
            // "field definition not found" message.
            Object[] args = {attributeName};
            String message = RequestUtil.getMessage(request, "com.exception.field.definition.not.found", args);
            throw new IllegalStateException(message);
        }

        return value;
    }

    /**
     * provides a list of resource objects that can be used to represent the content of derived fields.
     * @param attributeName name of the attribute being displayed
     * @param resourceSummary resource summary object
     * @param componentContext component context object
     * @param labelId label id object
     * @param request model HttpServletRequest implementation
     * @throws Exception if problems occur
     * @return list of resources used to represent field
     */
    protected List<Resource> getDerivedFieldDisplayValues(String attributeName, ResourceSummary resourceSummary,
                                                          ComponentContext componentContext, LabelId labelId,
                                                          HttpServletRequest request)
    throws Exception {
        // The default is an immutable empty list, returned for any attribute other than the two
        // structure fields; callers must not add to it.
        List<Resource> derivedFieldValues = Collections.<Resource>emptyList();
        if ("Business Entity Structure".equals(attributeName)) {
            derivedFieldValues = ResourceUtil.getAssociationStructureValues(resourceSummary, true, labelId, request);
        }
        else if ("Primary Association Path".equals(attributeName)) {
            derivedFieldValues = ResourceUtil.getAssociationStructureValues(resourceSummary, false, labelId, request);
        }
        return derivedFieldValues;
    }

	/**
	 * determine the label that should be used to create a column heading
	 * for system fields.
	 * @param attributeName attribute name used to describe the system field
	 * @param request model HttpServletRequest implementation
	 * @throws Exception if a problem occurs
	 * @return label associated with the field
	 */
	protected String determineSystemFieldLabel(String attributeName,
                                               HttpServletRequest request)
	throws Exception {
        return BundlePropertyUtil.getSystemFieldLabel(attributeName, request);
    }

	/**
	 * utility method to determine the property type label used to represent a property type.
     * This value can then be used with a column heading array or some mechanism that wants to
     * label display a specific field
     * @param propertyTypeField property type field object
     * @param request model HttpServletRequest implementation
     * @throws Exception if a problem occurs
     * @return field label
	 */
	protected String determinePropertyFieldLabel(PropertyTypeField propertyTypeField,
                                                 HttpServletRequest request)
	throws Exception {
	    PropertyTypeId propertyTypeId = propertyTypeField.getPropertyTypeId();
    	String labelText = "";
    	// A missing field string or a blank singular label falls back to the field name.
    	I18NPropertyTypeString fieldString = I18NClient.getFieldString(propertyTypeId, request);
    	if (fieldString != null) {
    		labelText = fieldString.getSingularLabel();
    	}
    	if (!StringUtil.isGood(labelText)) {
    		labelText = propertyTypeField.getName();
    	}
    	return labelText;
    }

    // in create mode hide creation date and creator, last modification date, and last modified by
    // launcher properties show only when they are included for the screen mode
    // other non-system fields are hidden in display and context modes when their view dependency fails
    protected boolean isResourceAttributeHidden(Resource currentResource, PropertyType propertyType, String screenMode, String displayTypeName,
    											HttpServletRequest request)
	throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
    	boolean hiddenCriteria = false;

    	// In create mode the four audit fields are always hidden, before launcher or dependency
    	// rules are consulted.
    	if ("create".equals(screenMode)) {
    		String attributeName = propertyType.getName();
    		if ("Created By".equals(attributeName) || "Creation Date".equals(attributeName) ||
    			"Last Modified By".equals(attributeName) || "Last Modification Date".equals(attributeName)) {
    			return true;
    		}
    	}
    	// A launcher URL field is hidden unless its launcher definition (the property type default
    	// value) includes the current screen mode. This applies in every mode, including to system
    	// fields.
    	if ( UrlField.isLauncher(propertyType, displayTypeName) ) {
    		String value = (String)propertyType.getDefaultValue();
    		if ( !UrlField.isIncluded(value, screenMode) ) {
    			return true;
    		}
    	}
    	
    	MetaDataService metaDataService = HttpContext.getMetadataService(request);
    	BundleType bundleType = metaDataService.getBundleType(propertyType.getBundleTypeId());
    	
    	// fields defined in the system fields bundle are not hidden by dependencies
    	if ( "System Fields".equals(bundleType.getName()) ) {
    		return hiddenCriteria;
    	}
    	// Dependencies are evaluated only in display and context modes. A disabled dependency, or
    	// none at all, leaves the field visible. An enabled one hides the field when its
    	// evaluation against the current resource is false.
    	if ( "display".equals(screenMode) || "context".equals(screenMode) ) {
    		Dependency dependency = metaDataService.getDependency( currentResource.getContentTypeId(),
    																propertyType.getPropertyTypeId(), 8 );
    		if ( dependency != null ) {
        		if ( !dependency.getIsDisabled() ) {
		    		hiddenCriteria = ! ( FieldDependencyUtil.evaluate(dependency, currentResource, null, request) );
	    		}
    		}
    	}
    	
    	return hiddenCriteria;
    }

	/**
	 * utility method to determine the value to use as guidance for the specified field
     * @param propertyTypeField property type field object
     * @param request model HttpServletRequest implementation
     * @throws Exception if a problem occurs
     * @return guidance string
	 */
	protected String getPropertyFieldGuidance(PropertyTypeField propertyTypeField,
                                              HttpServletRequest request)
	throws Exception {
	    PropertyTypeId propertyTypeId = propertyTypeField.getPropertyTypeId();
    	String fieldGuidance = "";
    	I18NPropertyTypeString fieldString = I18NClient.getFieldString(propertyTypeId, request);
    	if (fieldString != null) {
    		// Guidance is read from the plural label and stays empty when no field string exists;
    		// there is no fallback.
    		fieldGuidance = fieldString.getPluralLabel();
    	}
    	return fieldGuidance;
    }

	/**
	 * assemble a string that can be used by a column heading array
	 * @param bundleTypeId bundle type id
	 * @param propertyTypeId property type id
	 * @param request model HttpServletRequest implementation
	 * @throws Exception if a problem occurs
	 * @return column heading text
	 */
	protected String assemblePropertyFieldText(BundleTypeId bundleTypeId, PropertyTypeId propertyTypeId,
                                               HttpServletRequest request)
	throws Exception {
		String text = null;
		I18NPropertyTypeString propertyString = I18NClient.getFieldString(propertyTypeId, request);
		if ( propertyString != null ) {
			text = propertyString.getSingularLabel();
		}

        // A missing or blank localized label falls back to the property type name from
        // MetadataCache.
        if (!StringUtil.isGood(text)) {
            PropertyType propertyType = MetadataCache.getPropertyType(propertyTypeId);
            text = propertyType.getName();
        }

        return text;
    }
    
	/**
	 * fetch the ProfileObjectType associated with a name
     * @param objectTypeName name of the object type to be fetched
     * @param request model HttpServletRequest implementation
     * @throws Exception if a problem occurs
     * @return ProfileObjectType object or null if the object could not be found
	 */
    protected ProfileObjectType getProfileObjectType(String objectTypeName, HttpServletRequest request)
	throws Exception {
        return ObjectProfileUtil.getProfileObjectType(objectTypeName, request);
    }
    
    
    /**
     * Resolves the detail or context profile view for the content type held on the form. Returns
     * null when the object type has no views of that type.
     */
    protected IProfileView getProfileView(AbstractResourceActionForm actionForm, ComponentContext context, HttpServletRequest request) throws Exception {
    	
    	String mode = (String)context.getAttribute( "mode" );

    	// acquire the object profile
        ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
        ContentTypeId contentTypeId = StringUtil.stringToContentTypeId( actionForm.getContentTypeId() );
        ProfileObjectType profileObjectType = objectProfile.getObjectType( contentTypeId );

        // in create mode the creation view the request names (view: the New button's)
        if ( mode.equalsIgnoreCase("create") ) {
            for ( IProfileView creationView : profileObjectType.getViews( ObjectProfileConstants.ViewType.CREATION_TYPE_ID ) ) {
                if ( creationView.getName() != null && creationView.getName().equals( request.getParameter( "view" ) ) ) {
                    return creationView;
                }
            }
        }

        // use the context view in context mode, otherwise the detail view
        ViewTypeId viewTypeId = ObjectProfileConstants.ViewType.DETAIL_TYPE_ID;
        // The tile must supply a "mode" attribute, because a missing one throws
        // NullPointerException here. Only "context" (any case) switches to the context view; every
        // other mode uses the detail view.
        if ( mode.equalsIgnoreCase("context") ) {
        	viewTypeId = ObjectProfileConstants.ViewType.CONTEXT_TYPE_ID;
        }
        List<IProfileView> profileViews = profileObjectType.getViews( viewTypeId );
        
        if ( null == profileViews ) {
        	return null;
        }

        // An empty view list reaches the exception below. If several views exist, the first is
        // returned and the rest are ignored.
        if ( profileViews.size() >= 1  ) {
        	return profileViews.get(0);
        }
		
		throw new GenericRuntimeException("Expected only one view of type " + viewTypeId);

    }
    
   /**
    * Retrieve  a Property instance from the given bundles.
    * @param bundleName name that describes the property holder
    * @param propertyName name of the property
    * @param bundles list of bundles
    * @param propertyType property type object
    * @param request http request object
    * @return Property object
    */
    protected final Property getProperty(String bundleName, String propertyName, List<Bundle> bundles, PropertyType propertyType,
                                         HttpServletRequest request) {
        Property property = BundlePropertyUtil.getProperty(bundleName, propertyName, bundles, propertyType,
                                                           false, request);
        return property;
    }

    /**
     * determine the display name associated with a resource
     * @param resourceSummary resource summary object
     * @param componentContext component context object
     * @param request http request
     * @return resource name
     */
    protected String determineResourceDisplayName(ResourceSummary resourceSummary, ComponentContext componentContext,
                                                  HttpServletRequest request) throws Exception {
        return resourceSummary.getName();
    }

    /**
     * determine the orphan status associated with a resource
     * @param resourceSummary resource summary or resource object
     * @param request http request
     * @return orphan status as a displayable string
     * @throws Exception if a problem occurs
     */
    protected String determineResourceOrphanStatus(ResourceSummary resourceSummary, HttpServletRequest request)
    throws Exception {
        return ResourceUtil.getOrphanStatus(resourceSummary, true, request);
    }

    /**
     * determine the description that can be presented to the user
     * @param resourceSummary resource summary object
     * @param request http servlet request
     * @return description string
     * @throws Exception if a problem occurs
     */
    protected String determineResourceDescription(ResourceSummary resourceSummary, HttpServletRequest request)
    throws Exception {
    	return resourceSummary.getDescription();
    }

    /**
     * provide a utility method that can be used to determine if the object
     * profile tile definition should be used to generate content
     * @param componentContext component context object
     * @param request http request
     * @return true if the object profile should be used
     */
    protected boolean useObjectProfile(ComponentContext componentContext, HttpServletRequest request) {
    	String key = "useObjectProfile";
   		String valueText = (String)componentContext.getAttribute(key);
    	// A missing or blank "useObjectProfile" attribute means false.
    	if (StringUtil.isGood(valueText)) {
    		return StringUtil.stringToBoolean(valueText);
    	}
    	return false;
	}


    /**
     * Error arguments are built by ResourceUtil rather than by the inherited behaviour.
     */
    @Override
    protected Object[] determineErrorArguments(Throwable throwable, AbstractActionForm actionForm,
                                               HttpServletRequest request) {
        return ResourceUtil.determineErrorArguments(throwable, actionForm, request);
    }

	/**
	 * utility method to determine whether the provided field is required or not
     * @param objectTypeId content type id
     * @param propertyTypeField property type field object
     * @param screenMode screen operation mode
     * @param isSystemField true if the property is a system field property
     * @param request http request
	 * @return true if the field is required
	 */
    protected boolean isRequired(ContentTypeId objectTypeId, PropertyTypeField propertyTypeField, String screenMode, boolean isSystemField,
                                 HttpServletRequest request)
    		throws Exception {
        boolean required = false;
        // Fields are never required in display or context mode, and read-only fields are never
        // required in any mode.
        if (!"display".equals(screenMode) && !"context".equals(screenMode)) {
            required = propertyTypeField.getRequired() && !propertyTypeField.getReadOnly();

            if (required) {
                String attributeName = propertyTypeField.getName();

                // the location field is never marked as required
                if ("Location".equals(attributeName)) {
                    required = false;
                }
            }
        }
        return required;
    }

	/**
	 * provide a list of field property type ids that identifies all
     * the ids that belong to the profile view
     * @param profileViewId profile view id object
     * @param objectTypeName name of the object type
     * @param componentContext component context
     * @param request model HttpServletRequest implementation
     * @return list of property type ids or null if the list cannot be determined. a
     * return value of null indicates that all field property type ids should be included
     * @exception Exception is thrown whenever problems occur
     * @see IProfileView
	 */
	protected List<PropertyTypeId> determineIncludedFields(ProfileViewId profileViewId, String objectTypeName, ComponentContext componentContext,
                                                           HttpServletRequest request)
    throws Exception {
        List<PropertyTypeId> propertyTypeIds = new ArrayList<PropertyTypeId>();
        IProfileView iProfileView = null;
        ProfileObjectType profileObjectType = null;
        // Null tells callers to include every field. It is returned when the tile turns the object
        // profile off or the object type name is not in the profile.
        if (!useObjectProfile(componentContext, request)) return null;
        profileObjectType = getProfileObjectType(objectTypeName, request);
        if (profileObjectType == null) return null;
        iProfileView = profileObjectType.getView(profileViewId);

        // obtain a list of property type field objects from the view
        FieldView fieldView = (FieldView) iProfileView;
        List<ProfileFieldOrder> fieldInformations = fieldView.getFields();
        List<PropertyTypeField> propertyTypeFields = new ArrayList<PropertyTypeField>();
        for (ProfileFieldOrder fieldInformation : fieldInformations) {
            ProfileFieldId profileFieldId = fieldInformation.getFieldId();
            IProfileObjectField field = profileObjectType.getField(profileFieldId);
            if (field instanceof PropertyTypeField) {
                PropertyTypeField propertyTypeField = (PropertyTypeField)field;
                propertyTypeFields.add(propertyTypeField);
                propertyTypeIds.add(propertyTypeField.getPropertyTypeId());
            }
        }

        // obtain the id's of all the fields used by conditions and add the
        // ids if necessary to the property ids list
        List<PropertyTypeId> conditionPropertyIds = getConditionFields(propertyTypeFields, request);
        // Fields referenced by launcher URL conditions are appended after the view's own fields,
        // skipping any already present. The view fields keep their profile order, but the appended
        // ids follow HashMap key order, which is unspecified.
        for (PropertyTypeId propertyId : conditionPropertyIds) {
            if (!propertyTypeIds.contains(propertyId)) {
                propertyTypeIds.add(propertyId);
            }
        }

        return propertyTypeIds;
    }
    
	/**
	 * determines if a view has and OpenCount Report Fragment defined fields.
     * @param objectTypeName name of the object type
     * @param viewName the name of the view (Table, Hierarchy, Detail)
     * @param request model HttpServletRequest implementation
     * @return true if the view has a field definned as OpenCount report fragment
     * @exception Exception is thrown whenever problems occur
     * @see IProfileView
	 */
	protected boolean hasReportFragments(String objectTypeName, String viewName, HttpServletRequest request)
    throws Exception {
		boolean hasReportFragments = false;
        IProfileView iProfileView = null;
        ProfileObjectType profileObjectType = null;
        profileObjectType = getProfileObjectType(objectTypeName, request);
        
        // Unlike determineIncludedFields, a missing object type throws ApplicationException here
        // instead of returning null, and the object profile tile setting is not consulted.
        if (profileObjectType == null) {
        	throw new ApplicationException(ApplicationException.ObjectProfile.OBJECT_TYPE_CAN_NOT_VIEWED,
					       new ArgumentList(objectTypeName));
        }
        
        // The view is looked up by name and must be a FieldView, or the cast below throws
        // ClassCastException.
        iProfileView = profileObjectType.getView(viewName);

        // obtain a list of property type field objects from the view
        FieldView fieldView = (FieldView) iProfileView;
        List<ProfileFieldOrder> fieldInformations = fieldView.getFields();
        for (ProfileFieldOrder order : fieldInformations) {
            ProfileFieldId profileFieldId = order.getFieldId();
            IProfileObjectField field = profileObjectType.getField(profileFieldId);
            if (field instanceof PropertyTypeField) {
                PropertyTypeField propertyTypeField = (PropertyTypeField)field;
                int propertyDataType = BundlePropertyUtil.getPropertyDataType(propertyTypeField, request);
                // The scan stops at the first field of data type 10, so the result only says
                // whether at least one exists.
                if (propertyDataType == 10) {
                	hasReportFragments = true;
                	break;
                }
            }
        }

        return hasReportFragments;
    }
	
    /**
     * Collects the property type ids named in the conditions of every launcher URL field in the
     * list. The map removes duplicate ids across launchers, and only its keys are read.
     */
    private List<PropertyTypeId> getConditionFields(List<PropertyTypeField> propertyFields, HttpServletRequest request)
    throws OpenpagesException {
        Map<PropertyTypeId, PropertyTypeField> propertyTypeFieldMap = new HashMap<PropertyTypeId, PropertyTypeField>();
        for (PropertyTypeField propertyTypeField : propertyFields) {
        	String displayTypeName = ObjectProfileUtil.getDisplayTypeName(propertyTypeField.getDisplayType(), request);
        	if ( "URL".equals(displayTypeName) ) {
        		// Only fields whose display type name is "URL" are examined, and of those only
        		// launchers contribute condition fields.
        		PropertyType propertyType = MetadataCache.getPropertyType( propertyTypeField.getPropertyTypeId() );
	            if ( UrlField.isLauncher(propertyType, displayTypeName) ) {
	            	List<PropertyTypeId> fieldIds = UrlField.getConditionFields((String)propertyType.getDefaultValue());
	            	for ( PropertyTypeId fieldId : fieldIds ) {
	            		propertyTypeFieldMap.put(fieldId, propertyTypeField);
	            	}
	            }
        	}
        }
        List<PropertyTypeId> propertyTypeIds = new ArrayList<PropertyTypeId>();
        for ( PropertyTypeId id : propertyTypeFieldMap .keySet() ) {
        	propertyTypeIds.add( id );
        }
        return propertyTypeIds;
    }

    /**
     * retrieve a resource for display, including locks, large text data and the given properties
     * for the selected reporting period
     * @param objectId resource id
     * @param fieldIds property type ids to return
     * @param request http request
     * @return resource object
     * @throws OpenpagesException if a problem occurs
     */
    protected Resource retrieveObjectForView(ResourceId objectId, List<PropertyTypeId> fieldIds,
                                             HttpServletRequest request)
    throws OpenpagesException {
        ResourceOptions options = new ResourceOptions();
        // Locks and large text data are included, properties are limited to fieldIds, and the
        // reporting period is the one currently selected in the request.
        options.setIncludeLocks(true);
        options.setRetrieveLargeTextData(true);
        options.setReturnProperties(fieldIds);
        LabelId reportingPeriodId = ResourceClient.getReportingPeriodSelection(request);
        ResourceClient.setResourceOptionsReportingPeriod(options, reportingPeriodId);
        return ResourceClient.getResource(objectId, options, request);
    }
}
