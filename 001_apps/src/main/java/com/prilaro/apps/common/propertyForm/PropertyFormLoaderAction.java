package com.prilaro.apps.common.propertyForm;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.classifier.ClassifierUtil;
import com.prilaro.apps.common.fielddependency.FieldDependencyUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.propertyForm.complex.CurrencyPropertyActionForm;
import com.prilaro.apps.common.propertyForm.url.UrlField;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.ActorWrapper;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.CurrencyFormat;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectProfileViewUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.CurrencyType;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.displaytype.InLineType;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.application.util.ObjectUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NSectionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.repository.VisibilityTypeId;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Builds a PropertyFormActionForm with one PropertyActionForm per property field of the detail
 * view, plus the layout, dependencies and form key. Subclasses decide which fields to remove or
 * add, how each form is created, and the file upload settings.
 */
public abstract class PropertyFormLoaderAction extends AbstractResourceLoaderAction
{
    protected static final String FORWARD_URL_GROUP_SELECTOR = "select.group.popup.do";

    protected static final String FORWARD_URL_USER_SELECTOR = "select.user.popup.do";

    protected static final String FORWARD_URL_USER_GROUP_SELECTOR = "select.user.group.popup.do";

    protected static final String FORWARD_URL_SEARCH_USER_SELECTOR = "search.user.popup.do";

    protected static final String FORWARD_URL_SEARCH_GROUP_SELECTOR = "search.group.popup.do";

    protected static final String TILES_PARAM_CUSTOM_JSP_PATH = "customJSP";
    
    protected static NumberFormat counterNumberFormat = null;
    /**
     * Sets up the shared counter format used for the action form map keys. Minimum and maximum of
     * three integer digits means every count is printed zero-padded to exactly three digits, for
     * example 7 as "007".
     */
    static
    {
        counterNumberFormat = NumberFormat.getInstance();
        counterNumberFormat.setParseIntegerOnly(true);
        counterNumberFormat.setMinimumIntegerDigits(3);
        counterNumberFormat.setMaximumIntegerDigits(3);
    }

    /**
     * This method assembles the component to use when rendering this variation
     * of the part. The <code>ComponentContext</code> contains parameters used
     * to construct the data model for the part.
     * 
     * @param form
     *            an <code>AbstractActionForm</code>.
     * @param errors
     *            an <code>ActionErrors</code> object
     * @param ctx
     *            a <code>ComponentContext</code> object. Contains mapped
     *            objects as tile attributes.
     * @param request
     *            an <code>HttpServletRequest</code> object
     * @param response
     *            an <code>HttpServletResponse</code>
     * @param servletContext
     *            a <code>ServletContext</code>
     * @throws Exception
     *             error loading part
     */
    @Override
    protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext ctx, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext) throws Exception
    {
        if (!shouldLoadForm(form, ctx, request))
        {
            return;
        }

        PropertyFormActionForm formWrapper = (PropertyFormActionForm) form;
        String mode = (String) ctx.getAttribute("mode");
        formWrapper.setMode(mode);

        // The mode is required
        if (StringUtil.isGood(mode) == false)
        {
            throw new InvalidStateException(InvalidStateException.TILES_PARAMETER_NOT_FOUND, new ArgumentList(new Object[] { "", "mode" }));
        }

        // the page parameters of the form
        PageParameters parameters = formWrapper.getParameters();

        // setup the object type information
        ContentType objectType = formWrapper.getObjectType();

        // only get the object type with the object type name passed into the
        // JSP if
        // the object type isn't already set in the form.
        if (objectType == null)
        {
            // sometimes when this component is rendered, the prime object only
            // exists
            // on the client, so getObjectTypeName would be empty, so need to
            // look at parent object first
            String objectTypeName = "";
            // In context mode the parent type name is used when set, then the context type name.
            // Every other mode uses the primary type name.
            if ("context".equals(mode))
            {
                if (StringUtil.isGood(PageParameterUtil.getParentTypeName(parameters)))
                {
                    // if we are in context mode, then the parent object type is
                    // more relevant
                    objectTypeName = PageParameterUtil.getParentTypeName(parameters);
                }
                else
                {
                    objectTypeName = PageParameterUtil.getContextTypeName(parameters);
                }
            }
            else
            {
                objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
            }

            objectType = HttpContext.getMetadataService(request).getContentType(objectTypeName);
            formWrapper.setObjectType(objectType);
        }

        
        if (!StringUtil.isGood(formWrapper.getParentObjectTypeName()))
        {
            formWrapper.setParentObjectTypeName(PageParameterUtil.getParentTypeName(parameters));
        }

        // Get the jsp to be included ie. a custom jsp specified for the object
        // type or default jsp.
        // If there is no custom jsp specified for the object type, name
        // the customJSP as "", so that struts ignores it and proceeds to
        // use
        // default jsp.
        String jspPath = objectType.getJspPath();
        if (jspPath == null)
        {
            jspPath = "";
        }
        ctx.putAttribute(TILES_PARAM_CUSTOM_JSP_PATH, jspPath);
        
        // Retrieve the action context that is used when acting against this
        // property. In a concrete implementation, this context would be used
        // to determine which property editors are displayed
        String actionContext = (String) ctx.getAttribute("form.action.context");
        formWrapper.setActionContext(actionContext);

        // get profile object type for this form
        ProfileObjectType profileObject = null;
        IProfileView view = null;
        FieldView detailView = null;

        profileObject = getProfileObjectType(formWrapper.getObjectTypeName(), request);
        if (profileObject == null)
        {
            ErrorHandler.handleError(-2061, errors, request);
        }

        // get profile view for this form
        view = getProfileView(formWrapper, ctx, request);
        // A null view is passed on as is. A view of any type other than FieldView stops the load.
        if (view != null)
        {
            if (!(view instanceof FieldView))
            {
                throw new IllegalStateException("Invalid view type " + view.getViewTypeName());
            }

            detailView = (FieldView) view;
        }

        // get all the fields for this view and only these should be retrieved
        // for view
        ObjectProfileId objectProfileId = AdminClient.getObjectProfile(request).getObjectProfileId();
        List<PropertyTypeId> fieldIds = ObjectProfileViewUtil.getAllFieldsForView(view, objectProfileId, HttpContext.getOpenpagesSession(request));

        // get all the controllers for the detail view fields
        List<PropertyTypeId> allControllers = new ArrayList<PropertyTypeId>();

        // Dependency controllers are collected only in edit and create modes. They are added to
        // the fetched field ids, so controller values are loaded even when the controller field is
        // not in the view.
        if (mode.equals("edit") || mode.equals("create"))
        {
            allControllers = getAllControllersFromDependenciesInView(profileObject, detailView.getFields(), request);
        }

        addAdditionalFields(fieldIds, allControllers);

        // The resource must be loaded or built before it is read back on the next line.
        // populateActionForm and createPropertyActionForms both work on it.
        updateResource(formWrapper, true, fieldIds, ctx, request);
        
        Resource resource = formWrapper.getResource();

        // Populate the form with the current version and latest version
        // dates of the resource.
        populateActionForm(formWrapper, resource, ctx, request);

        // Set any UI text for the table(s) in the part (title, instructions,
        // etc.)
        setTableText(formWrapper, ctx, request, servletContext);

        // Create a form instance for each property edit control in the
        // component
        TreeMap<String, PropertyActionForm> propertyActionFormsHashMap = createPropertyActionForms(formWrapper, detailView, profileObject, ctx, request);

        formWrapper.setPropertyActionFormsHashMap(propertyActionFormsHashMap);

        setDraftField(formWrapper, profileObject, request);

        setResourceContext(formWrapper, resource);
        
        // Create a set of parameters that can be used with hyperlinks in the
        // part. The set of parameters pertains to a single resource instance.
        if ("create".equals(mode) == false)
        {
            formWrapper.setLinkParameters(createLinkParameters(resource, ctx, request, servletContext));
        }

        // Get the icon paths of the various buttons (save, cancel, reset,
        // etc.)
        formWrapper.setIcons(getIcons(resource, ctx, request));

        // set the detail table layout of the fields
        setFieldLayout(detailView, profileObject, formWrapper, request);

        // Set the parameters that determine if the file input (upload) control
        // displays
        setFileUpload(formWrapper, ctx, view, request);

        setFormKey(formWrapper, ctx, request);
    }


    /**
     * Using the form name and the mode, the form is given a reference key. If the form is a top level
     * form in edit mode, or it is forwarded to the autonomous create action, the form data is put on the session.
     * 
     * @param formWrapper
     *            The property action form to load
     * @param ctx
     *            Context of the component
     * @param request
     *            The request object
     */
    protected void setFormKey(PropertyFormActionForm formWrapper, ComponentContext ctx, HttpServletRequest request)
    {
        String formName = ctx.getAttribute("form.name").toString();
        // The key depends on both resource id and mode, for example "123_edit", so the same object
        // open in display and edit mode gets separate keys.
        String identifier = new StringBuilder().append(formWrapper.getResourceId()).append('_').append(formWrapper.getMode()).toString();
        String formKey = RequestUtil.constructFormKey(formName, identifier);
        
        formWrapper.setFormKey(formKey);
        
        // store the form data in the session
        if (formWrapper.getLevel() < 0 && formWrapper.getMode().equals("edit") ||
                "autonomous.create.object.do".equals(ctx.getAttribute("form.forward")))   
        {
            RequestUtil.saveFormToSession(formKey, formWrapper, request);         
        }
    }

    @Override
    final protected String getNameLabel(HttpServletRequest request) throws Exception
    {
        return BundlePropertyUtil.getSystemFieldNameLabel(request);
    }

    /**
     * Fills the form's resource. Create mode builds an empty dummy resource in the request folder.
     * Other modes read the object by id, limited to fieldIds, when refreshResource is true.
     */
    protected void updateResource(PropertyFormActionForm formWrapper, boolean refreshResource, List<PropertyTypeId> fieldIds, ComponentContext ctx, HttpServletRequest request) throws Exception
    {
        // build empty bundles for all the bundle types of the object type
        List<BundleType> bundleTypes = formWrapper.getObjectType().getBundleTypes();
        // Every bundle type of the object type gets an empty bundle. In create mode these become
        // the dummy resource. In edit mode they fill in bundles the stored version lacks.
        List<Bundle> allBundlesForContentType = BundlePropertyUtil.createBundles(bundleTypes);
        
        PropertyFormUtil.clearUrlLauncherFields(allBundlesForContentType, formWrapper.getObjectTypeName(), request);
        
        // Create a dummy resource with all the versions and bundles
        // set as empty (no values). This resource can be used as a basis
        // for constructing property edit controls
        if ("create".equals(formWrapper.getMode()))
        {
            ResourceId folderId = getParentFolderId(formWrapper.getObjectTypeName(), request);
            populateResource(formWrapper.getResource(), formWrapper.getObjectType().getContentTypeId(), folderId, allBundlesForContentType, request);
        }
        else
        {
            // Without refreshResource, the resource already on the form is kept as it is.
            if (refreshResource)
            {
                ResourceId objectId = determineObjectId(formWrapper.getMode(), formWrapper.getParameters());

                // Make sure we have an object id before moving on
                if (ResourceUtil.isValid(objectId) == false)
                {
                    throw new InvalidStateException(InvalidStateException.REQUEST_PARAMETER_NOT_FOUND, new ArgumentList("fileId"));
                }

                Resource resource = retrieveObjectForView(objectId, fieldIds, request);
                formWrapper.setResource(resource);
            }

            // Only edit mode adds the missing bundles, so every bundle type can be edited even if
            // the stored version has none for it.
            if ("edit".equals(formWrapper.getMode()))
            {
                addMissingBundlesToResource(formWrapper.getResource(), allBundlesForContentType);
            }
        }
    }

    protected void populateResource(Resource resource, ContentTypeId contentTypeId, ResourceId parentFolderId, List<Bundle> bundles, HttpServletRequest request) throws Exception
    {
        // A null resource stops here instead of being populated.
        if (resource == null)
        {
            throw new IllegalArgumentException("Resource is null");
        }

        // get the file type id for the session
        FileType fileType = ObjectUtil.getFileType(HttpContext.getOpenpagesSession(request));
        FileTypeId fileTypeId = fileType.getFileTypeId();

        resource.setContentTypeId(contentTypeId);
        resource.setFileTypeId(fileTypeId);
        resource.setIsMultiVersionable(true);
        resource.setParentFolderId(parentFolderId);
        resource.setResourceTypeId(new ResourceTypeId(1L));
        resource.setSubResourceTypeId(new SubResourceTypeId(1L));
        resource.setVisibilityType(new VisibilityTypeId(1L));
        
        Version version = new Version();
        // The version gets its own copy of the list, so bundles added to the version later do not
        // change the caller's list.
        version.setBundles(new ArrayList<Bundle>(bundles));
        
        resource.setVersions(new ArgumentList(new Object[] { version }));
    }
    
    private void addMissingBundlesToResource(Resource resource, List<Bundle> allBundlesForContentType)
    {
        Version version = resource.getLatestVersion();

        List<Bundle> oldBundles = version.getBundles();
        List<String> bundleNames = new ArrayList<String>();

        // Bundles are matched by bundle type name. Existing bundles and their values are kept, and
        // only content type bundles whose name is absent are added.
        for (Bundle bundle : oldBundles)
        {
            String name = bundle.getBundleType().getName();
            bundleNames.add(name);
        }

        for (Bundle cTypeBundle : allBundlesForContentType)
        {
            if (bundleNames.contains(cTypeBundle.getBundleType().getName()))
            {
                continue;
            }
            else
            {
                version.addBundle(cTypeBundle);
            }
        }
    }

    protected abstract void removeIrrelevantFields(List<ProfileFieldOrder> orderedFields, String objectTypeName, String mode, HttpServletRequest request) throws Exception;

    protected abstract void addNecessaryFields(TreeMap<String, PropertyActionForm> propertyActionForms, Resource resource, String objectTypeName, String mode, Map<String, String> fieldIdMap, HttpServletRequest request) throws Exception;

    protected abstract void setFileUpload(PropertyFormActionForm formWrapper, ComponentContext ctx, IProfileView view, HttpServletRequest request) throws Exception;

    /**
     * Iterate through the objects in the resource and add property action forms
     * for each property to render for view.
     * 
     * 
     * @param propertyFormActionForm
     *            An instance of the parts form.
     * @param detailView
     *            the field view
     * @param profileObjectType
     *            the object type for which field view is being used
     * @param ctx
     *            The context for the part.
     * @param request
     *            The request object.
     * @return A hash map of property action forms (one for each property).
     * @throws Exception
     *             specific implementations may throw errors while creating
     *             specialized actionForms for certain data types/display types.
     */
    protected TreeMap<String, PropertyActionForm> createPropertyActionForms(PropertyFormActionForm propertyFormActionForm, FieldView detailView, ProfileObjectType profileObjectType, ComponentContext ctx,
            HttpServletRequest request)
            throws Exception
    {
        TreeMap<String, PropertyActionForm> propertyActionForms = new TreeMap<String, PropertyActionForm>();
        // Fields are copied, so removeIrrelevantFields can drop entries without changing the
        // view's own field list.
        List<ProfileFieldOrder> orderedFields = new ArrayList<ProfileFieldOrder>(detailView.getFields());
        String mode = propertyFormActionForm.getMode();
        String resourceId = propertyFormActionForm.getResourceId();
        String parentFolderId = getParentFolderId(PageParameterUtil.get(request), request);
        
        // remove the fields which should not be displayed in this mode
        removeIrrelevantFields(orderedFields, profileObjectType.getName(), propertyFormActionForm.getMode(), request);

        int count = 0;
        
        Map<String, String> fieldIdMap = createFieldIdMap(profileObjectType, mode, resourceId);

        for (ProfileFieldOrder profileFieldOrder : orderedFields)
        {
            ProfileFieldId fieldId = profileFieldOrder.getFieldId();
            IProfileObjectField field = profileObjectType.getField(fieldId);

            // Only property fields get an action form. Other profile field kinds are skipped.
            if ((field instanceof PropertyTypeField) == false)
            {
                continue;
            }

            PropertyTypeField propertyField = (PropertyTypeField) field;
            PropertyTypeId propertyTypeId = propertyField.getPropertyTypeId();
            PropertyType propertyType = MetadataCache.getPropertyType(propertyTypeId);
            String bundleName = propertyField.getBundleName();
            String propertyName = propertyType.getName();

            /* Get the property object associated with the ProfileFieldOrder */
            Property property = getProperty(bundleName, propertyName, propertyFormActionForm.getResource().getLatestVersion().getBundles(), propertyType, request);

            PropertyActionForm propertyActionForm = null;

            /* Based on the data type, get the appropriate actionForm */
            if (propertyType.getDataType() == 5)
            {
                propertyActionForm = createCurrencyPropertyActionForm(propertyFormActionForm, property, propertyField, profileFieldOrder, ctx, request);
            }
            else
            {
            	// check to see if the property is an "OnDemandField".  We should not load the
            	//   value in this case
            	if(propertyType.getDataType() == 11){
            		String displayType = ObjectProfileUtil.getDisplayTypeName(propertyField.getDisplayType(), request);
            		if ("On Demand".equals(displayType) ||
            			"On Demand Rich Text".equals(displayType))
            			property.setValue("$NO_VALUE$");
            	}
            	
                propertyActionForm = createPropertyActionForm(propertyFormActionForm, property, propertyField, profileFieldOrder, ctx, request);                
            }
            
            if (propertyActionForm == null)
            {
                continue;
            }

            /*
             * Check for non null propertyActionForm but also check to see if
             * the property is redacted
             */
            propertyActionForm.setIsRedacted(!property.getCanRead());

            boolean hasValue = property.gethasPersistentValue();
            propertyActionForm.setHasPersistedValue(hasValue);

            if (!property.getCanRead())
            {
                propertyActionForm.getMessages().put("com.acl.confidential", I18NClient.getApplicationText("com.acl.confidential", request));
            }

            setObjectProfileSettings(propertyActionForm, profileObjectType.getObjectTypeId(), fieldId);

            // Need to set the parent folder id for the actionForm.
            propertyActionForm.setParentFolderId(parentFolderId);

            // The count goes up only for forms that reach this point. Skipped fields (non-property
            // fields and null forms) leave no gap in the key sequence.
            String key = assembleActionFormMapKey(bundleName, propertyName, count++, counterNumberFormat);



            StringBuffer descBuffer = new StringBuffer();
            descBuffer.append(bundleName).append(".").append(propertyName);
            
            // replace "spaces" with ""
            String desc = descBuffer.toString().toLowerCase();
            desc = desc.replaceAll(" ", "");

            propertyActionForm.setDescriptionText(desc);

            setFormFieldId(propertyActionForm, fieldIdMap);

            propertyActionForms.put(key, propertyActionForm);
      
        }


        // check to see if there are necessary fields to be added
        addNecessaryFields(propertyActionForms, propertyFormActionForm.getResource(), profileObjectType.getName(), mode, fieldIdMap, request);

        return propertyActionForms;
    }

    /**
     * Traverse all of the bundles looking for properties. Keep track of
     * the form field ids seen before in a separate map. If two properties
     * produce the same form field id, qualify both form field ids with their propertyTypeId.
     * @param profileObjectType the object type whose bundles are traversed
     * @param mode the form mode
     * @param resourceId the resource id
     * @return map of property type id to form field id
     */
    private Map<String, String> createFieldIdMap(ProfileObjectType profileObjectType, String mode, String resourceId) {
        Map<String, String> fieldIdMap = new HashMap<String, String>();
        Map<String, String> duplicateCheckMap = new HashMap<String, String>();
        
        ContentType contentType = MetadataCache.getContentType(profileObjectType.getContentTypeId());
        List<BundleType> bundleTypes = contentType.getBundleTypes();
        
        for(BundleType bundleType : bundleTypes){
            List<PropertyType> propertyTypes = bundleType.getPropertyTypes();
            
            for(PropertyType propertyType : propertyTypes){
                PropertyTypeId propertyTypeId = propertyType.getPropertyTypeId();
                String formFieldId = HtmlStringUtil.prepareFormFieldId(mode, bundleType.getName(), propertyType.getName(), resourceId);
           
                // The first property type that produced a given form field id stays in
                // duplicateCheckMap. On a clash, both it and the new one are stored under the same
                // id qualified by their own property type id. For example, ids 10 and 20 both
                // giving "f" end up as two different qualified ids instead of sharing "f". A third
                // clash qualifies the first one again, which gives the same value as before.
                if(duplicateCheckMap.containsKey(formFieldId)){
                    String tempPropertyTypeId = duplicateCheckMap.get(formFieldId);
                    // put the first one
                    String tempFormFieldId = HtmlStringUtil.qualifyFormFieldId(formFieldId, tempPropertyTypeId.toString());
                    fieldIdMap.put( tempPropertyTypeId.toString(), tempFormFieldId);
                    // put the second one
                    tempFormFieldId = HtmlStringUtil.qualifyFormFieldId(formFieldId, propertyTypeId.toString());
                    fieldIdMap.put(propertyTypeId.toString(), tempFormFieldId);
                }
                else {
                    duplicateCheckMap.put(formFieldId, propertyTypeId.toString());
                    fieldIdMap.put(propertyTypeId.toString(), formFieldId);
                }
            }
        }
        
        return fieldIdMap;
    }

    /**
     * Sets the form field id of the property action form from the field id map.
     * 
     * @param propertyActionForm the property action form
     * @param fieldIdMap map of property type id to form field id
     * @return the form field id that was set
     */
    protected String setFormFieldId(PropertyActionForm propertyActionForm, Map<String, String> fieldIdMap) {
        
        String propertyTypeId = propertyActionForm.getPropertyTypeId();
        // A property type id missing from the map leaves the form field id null.
        String formFieldId = fieldIdMap.get(propertyTypeId);

        propertyActionForm.setFormFieldId(formFieldId);
        
        return formFieldId;
    }

    /**
     * Abstract method to create a property action form for the property.
     * Subclasses use a variety of hashmaps for holding the property action
     * forms, while the basic creation of the property action forms is the same.
     * This method should be implemented by subclasses as per their need.
     * 
     * @param propertyFormActionForm
     *            The PropertyFormActionForm instance.
     * @param property
     *            The property instance.
     * @param propertyField
     *            The property type field instance.
     * @param profileFieldOrder
     *            the position of the field in the view
     * @param ctx
     *            The context for the part.
     * @param request
     *            The request object.
     * @return A property action form.
     * @throws Exception
     *             specific implementations can throw exceptions while creating
     *             the property action form.
     */
    protected abstract PropertyActionForm createPropertyActionForm(PropertyFormActionForm propertyFormActionForm, Property property, PropertyTypeField propertyField, ProfileFieldOrder profileFieldOrder,
            ComponentContext ctx, HttpServletRequest request)
            throws Exception;

    /**
     * Create property action forms and also setup many of the instance
     * properties with the values retrieved from the property.
     * 
     * @param propertyFormActionForm
     *            The PropertyFormActionForm instance.
     * @param property
     *            The property instance.
     * @param ctx
     *            The context for the part.
     * @param request
     *            The request object.
     * @return A property action form.
     */
    protected CurrencyPropertyActionForm createCurrencyPropertyActionForm(PropertyFormActionForm propertyFormActionForm, Property property, PropertyTypeField field, ProfileFieldOrder profileFieldOrder,
            ComponentContext ctx, HttpServletRequest request) throws Exception
    {

        PropertyActionForm propertyActionForm = null;
        Property subProperty = null;

        // The property is cast through Object to CurrencyProperty. This method is reached only for
        // data type 5. The master form created next must be a CurrencyPropertyActionForm, or the
        // cast throws.
        CurrencyProperty currencyProperty = (CurrencyProperty) (Object) property;

        // Create the master form and pass it back
        CurrencyPropertyActionForm masterForm = (CurrencyPropertyActionForm) createPropertyActionForm(propertyFormActionForm, property, field, profileFieldOrder, ctx, request);

        // A null master form is returned as null. The caller then skips the field entirely.
        if (masterForm == null)
        {
            return null;
        }

        masterForm.setParameters(propertyFormActionForm.getParameters());

        // see if it isTwoField:
        boolean isTwoField = ((CurrencyPropertyType) currencyProperty.getPropertyType()).getIsTwoField();
        // Two-field currencies show no conversion. Only the other kind shows the exchange rate
        // conversion.
        masterForm.setShowConversion(!isTwoField);

        // set the decimalPlaces
        int decimalPlaces = 4;
        masterForm.setDecimalPlaces(decimalPlaces);

        // Get the code field for local amount
        subProperty = currencyProperty.getLocalCodeProperty();
        // The local code property is kept here because subProperty is reassigned below, and the
        // local amount is formatted against this code.
        Property localCode = subProperty;
        String isoCode = AdminClient.getBaseCurrency(request).getIsoCode();

        propertyActionForm = createPropertyActionForm(propertyFormActionForm, subProperty, field, profileFieldOrder, ctx, request);

        // Store the local code property's property action form.
        if((StringUtil.isGood(propertyActionForm.getValue()) && !propertyActionForm.getValue().equals(isoCode)
                && "create".equals(masterForm.getMode())) || (!StringUtil.isGood(propertyActionForm.getValue()) && "edit".equals(masterForm.getMode())))
		{
			propertyActionForm.setValue(isoCode);
			String[] values = { isoCode };
			propertyActionForm.setOriginalValues(values);
		}
		masterForm.setCodeActionForm(propertyActionForm);

        // Get the amount for local amount
        subProperty = currencyProperty.getLocalAmountProperty();

        // create the actionform property
        propertyActionForm = createPropertyActionForm(propertyFormActionForm, subProperty, field, profileFieldOrder, ctx, request);
        // set the formatted value and original value
        String strValue  = CurrencyFormat.formatAmount(subProperty, localCode, request);
        propertyActionForm.setValue(strValue);
        propertyActionForm.setOriginalValue(strValue);

        // Store the local amount property's property action form.
        masterForm.setAmountActionForm(propertyActionForm);

        // Get the exchange rate
        subProperty = currencyProperty.getExchangeRateProperty();
        Object value = subProperty.getValue();
        strValue = value != null ? value.toString() : "";
        
        // format the value
        try{strValue  = I18NClient.formatNumber((Double)subProperty.getValue(), 2, request);}
        // in case of create mode, subProperty may be blank. 
        catch(Exception e){}
                
        // create the actionform property
        propertyActionForm = createPropertyActionForm(propertyFormActionForm, subProperty, field, profileFieldOrder, ctx, request);
        // set the value and original value
        propertyActionForm.setValue(strValue);
        propertyActionForm.setOriginalValue(strValue);

        // Store the exchange rate property's property action from.
        masterForm.setExchangeRateActionForm(propertyActionForm);

        // Get the base code field
        subProperty = currencyProperty.getBaseCodeProperty();
        Property baseCode = subProperty;

        propertyActionForm = createPropertyActionForm(propertyFormActionForm, subProperty, field, profileFieldOrder, ctx, request);

        // Store the base code property's property action form.
        if(!StringUtil.isGood(propertyActionForm.getValue()))
        {
            propertyActionForm.setValue(isoCode);
            propertyActionForm.setOriginalValue(isoCode);
        }
        masterForm.setBaseCodeActionForm(propertyActionForm);
        // propertyActionForm is reused for the next sub-field, so the base code form is kept
        // separately for the base number format and label below.
        PropertyActionForm baseCodeActionForm = propertyActionForm;

        // Get the base amount
        subProperty = currencyProperty.getBaseAmountProperty();

        // create the actionform property
        propertyActionForm = createPropertyActionForm(propertyFormActionForm, subProperty, field, profileFieldOrder, ctx, request);

        // Store the base amount property's property action form.
        masterForm.setBaseAmountActionForm(propertyActionForm);


        // Runs only after all five nested forms (code, amount, exchange rate, base code, base
        // amount) have been attached to the master form.
        masterForm.resetNestedPropertiesRequiredProperty();


        // get the formatted currency value (localAmount + localCode + exchangeRate + baseCode + baseAmount)
        // for display mode
        masterForm.setCompleteFormattedValue(CurrencyFormat.format(currencyProperty, 2, request));
        
        // store the number format for local amount property
        if(masterForm.getCodeActionForm().getValue() != null)
        {
            String localIsoCode = masterForm.getCodeActionForm().getValue();
            if(StringUtil.isGood(localIsoCode))
            {
                masterForm.setAmountNumberFormat(CurrencyFormat.getFormat(localIsoCode, getLocale(request), request));
            }
        }

        String baseIsoCode = baseCodeActionForm.getValue();
        
        // store base amount number format
        masterForm.setBaseAmountNumberFormat(CurrencyFormat.getFormat(baseIsoCode, getLocale(request), request));
        masterForm.setBaseCodeIsoLabel(BundlePropertyUtil.getEnumValLabel(baseIsoCode, baseCode.getPropertyType(), request));

        return masterForm;
    }

    /**
     * Sets the form property value and the original value of the properties.
     * 
     * 
     * @param property
     *            a <code>Property</code> object
     * @param propertyType
     *            a <code>PropertyType</code> object
     * @param propertyActionForm
     *            a <code>PropertyActionForm</code> object
     * @param field
     *            a <code>PropertyTypeField</code> object
     * @param isReadOnly
     *            a <code>boolean</code>
     * @param request
     *            an <code>HttpServletRequest</code> object
     * @throws Exception
     *             error formatting property values
     */
    protected void setPropertyValue(Property property, PropertyType propertyType, PropertyActionForm propertyActionForm, PropertyTypeField field, boolean isReadOnly,
            HttpServletRequest request) throws Exception
    {

        String mode = propertyActionForm.getMode();
        boolean isMultiValued = property.getPropertyType().getIsMultiValued();
        // Some multi-value properties should be handled as single-value
        // actually
        // Need to process values. And store them separately as field value and
        // original
        // field value.
        boolean treatAsMultiValued = isMultiValued;
        // Multi-valued actor selector properties are handled as single values. Their values are
        // joined into one string in the ActorSelector branch below.
        if (treatAsMultiValued && (field != null) && (field.getDisplayType() instanceof ActorSelector))
        {
            treatAsMultiValued = false;
        }

        if (treatAsMultiValued == true)
        {
             setPropertyValue(propertyActionForm, propertyType, field, property.getValue(), mode, true, isReadOnly, request);
        }
        else if (field != null)
        {
            String displayTypeName = ObjectProfileUtil.getDisplayTypeName(field.getDisplayType(), request);

            if (field.getDisplayType() instanceof ActorSelector)
            {
                // need to set the value of userlogin name and the display name.
                Object oValue = property.getValue();

                // With a null value nothing is set on the form, and the method falls through to
                // its end.
                if (oValue != null)
                {
                    ArrayList<String> array = null;

                    // A single String value is wrapped in a list. Any other non-null value must be
                    // an ArrayList of String, or the cast throws.
                    if (oValue instanceof String)
                    {
                        array = new ArrayList<String>();
                        array.add((String) oValue);
                    }
                    else
                    {
                        array = (ArrayList<String>) oValue;
                    }

                    String valueAsString = "";
                    String displayName = "";

                    // now create name value
                    for (String value : array)
                    {
                        // Values are joined with "$;" as the separator, for example ["a","b"]
                        // becomes "a$;b". The first value gets no leading separator.
                        if (valueAsString.length() > 0)
                        {
                            valueAsString += "$;";
                        }
                        valueAsString += value;
                    }

                    // Refetch the display names of all the values from the objects. They might have been renamed since the values were stored for the property.
                    displayName = DisplayNameGenerator.generateDisplayNameFromFieldValue(valueAsString, request);

                    // set this name value pair
                    propertyActionForm.setValue(valueAsString);
                    propertyActionForm.setDisplayName(displayName);

                    // update the original values too. The user
                    // dropdown does not keep the display name in
                    // the original values
                    if ("User Dropdown".equalsIgnoreCase(displayTypeName))
                    {
                        propertyActionForm.setOriginalValues(new String[] { valueAsString });
                    }
                    else
                    {
                        propertyActionForm.setOriginalValues(new String[] { valueAsString, displayName });
                    }
                    return;
                }

            }
            else
            {
                Object value = "";
                if (mode.equalsIgnoreCase("create"))
                {
                    // The "$NO_VALUE$" marker set for on-demand fields is kept as is. Otherwise a
                    // new object starts with the property type's default value, not the value
                    // stored on the dummy resource.
                    value = "$NO_VALUE$".equals(property.getValue()) ? "$NO_VALUE$" : propertyType.getDefaultValue();
                }
                else
                {
                    value = property.getValue();
                }

                // handle url launcher to set value to null
                if (UrlField.isLauncher(propertyType, displayTypeName))
                {
                    property.setValue(null);
                    propertyActionForm.setValue(null);
                    propertyActionForm.setOriginalValue(null);
                }
                else
                {
                    setPropertyValue(propertyActionForm, propertyType, field, value, mode, false, isReadOnly, request);
                }
            }
        }
        else
        {
            setPropertyValue(propertyActionForm, propertyType, null, property.getValue(), mode, false, isReadOnly, request);
        }
    }

    private void setPropertyValue(PropertyActionForm propertyActionForm, PropertyType propertyType, PropertyTypeField field, Object value, String mode, boolean multiValued,
            boolean isReadOnly, HttpServletRequest request) throws Exception
    {
        int enumStyle = propertyActionForm.getEnumValStyle();

	if (multiValued)
	{
	    String[] values = BundlePropertyUtil.formatPropertyValues(propertyType, value, field, enumStyle, mode, request);
	    propertyActionForm.setValues(values);
	    propertyActionForm.setOriginalValues(values);
	}
	else
	{
	    // For single values the field is not passed to the formatter. Only the multi-valued path
	    // passes it.
	    String strValue = BundlePropertyUtil.formatPropertyValue(propertyType, value, null, enumStyle, mode, request);
            propertyActionForm.setValue(strValue);
            propertyActionForm.setOriginalValue(strValue);
        }

        // Enumerated property types also have system values, so get those for
        // later validation.
        if ((7 == propertyType.getDataType()) && (1 != enumStyle))
        {
            if (multiValued)
            {
		String[] sysValues = BundlePropertyUtil.formatPropertyValues(propertyType, value, field,
			BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, mode, request);
                propertyActionForm.setOriginalSystemValues(sysValues);
            }
            else 
            {
                String strValue = BundlePropertyUtil.formatPropertyValue(propertyType, value, null,
			BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, mode, request);
		propertyActionForm.setOriginalSystemValues(new String[] { strValue });
            }

        }

        // If classifier field, then use the name of the classifier in the value
        if (12 == propertyType.getDataType())
        {
            String preparedValue = ClassifierUtil.prepareClassifierFieldValue((String) value, propertyType, isReadOnly, mode, request);
            propertyActionForm.setValue(preparedValue);
            propertyActionForm.setOriginalValues(new String[] { preparedValue });
        }
    }

    /**
     * Method used in detail view to get the parent folder id of the parent
     * object found in the parameters.
     * 
     * @param parameters
     *            the page parameters
     * @param request
     *            the request object
     * @return the parent folder associated to this object, or an empty string
     * @throws OpenpagesServiceException 
     * @throws OpenpagesSessionException 
     * @throws ResourceNotFoundException 
     * @throws LabelNotFoundException 
     * @throws AccessDeniedException 
     */
    protected String getParentFolderId(PageParameters parameters, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, ResourceNotFoundException, LabelNotFoundException, AccessDeniedException
    {
        long parentObjectId = PageParameterUtil.getParentObjectId(parameters);
        // A parent object id of -1 or less means there is no parent, and "" is returned. An empty
        // string is also returned when the parent has no folder.
        if (parentObjectId > -1)
        {
            // Refetch the resource
            LabelId reportingPeriodId = ResourceClient.getReportingPeriodSelection(request);

            // With no reporting period selected, the summary is read with label id -1.
            if (reportingPeriodId == null)
            {
                reportingPeriodId = new LabelId(-1);
            }

            ResourceId parentObjectResourceId = new ResourceId(parentObjectId);
            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
            ResourceSummary resource = repositoryService.getResourceSummary(parentObjectResourceId, reportingPeriodId);

            ResourceId folderId = resource.getParentFolderId();
            if (folderId != null)
            {
                return folderId.toString();
            }
        }

        return "";
    }

    /**
     * 
     * Gets the parent folder from the folder id in the request. Subclasses
     * may override this depending upon the type of page the property form
     * has to render.
     * 
     * @param objectTypeName
     *            the name of the object to get the parent folder
     * @param request
     *            the
     *            <code>HttpServletRequest<code>
     * @return the folder id of the parent folder
     * @throws Exception
     */
    protected ResourceId getParentFolderId(String objectTypeName, HttpServletRequest request) throws Exception
    {
        ResourceId folderId = RequestUtil.getFolderId(request);

        if (folderId == null)
        {
            // In create mode the new object's folder must come from the request. A missing folder
            // id stops the load.
            throw new IllegalStateException("Folder Id not found in request");
        }

        return folderId;
    }

    /**
     * Sets the display parameters information into the propertyActionForm
     * instance of the object.
     * 
     * @param propertyActionForm
     *            a <code>PropertyActionForm</code> object, to which the
     *            display type parameters have to be set
     * @param displayType
     *            an <code>IDisplayType</code> object: Properties to be
     *            set for the property action form
     * @param resourceId
     *            a <code>ResourceId</code> object: An id of the
     *            resource object to be edited
     * @param objectTypeId
     *            a <code>ContentTypeId</code> object
     * @param ctx
     *            a <code>ComponentContext</code> object: Context of the tag
     * @param request
     *            an <code>HttpServletRequest</code> object
     * @throws Exception
     *             specific implementations may throw exceptions
     */
    protected void setDisplayParameters(PropertyActionForm propertyActionForm, IDisplayType displayType, ResourceId resourceId, ContentTypeId objectTypeId, ComponentContext ctx,
            HttpServletRequest request) throws Exception
    {
        // get the display type
        String displayTypeName = ObjectProfileUtil.getDisplayTypeName(displayType, request);
        propertyActionForm.setDisplayType(displayTypeName);

        // based on the display type set the corresponding parameters
        // in the form variable
        if ("Text".equals(displayTypeName))
        {
            Text textField = (Text) displayType;

            propertyActionForm.setColumnSize(String.valueOf(textField.getColumns()));
            propertyActionForm.setMaximumFieldLength(textField.getMaxLength());
        }
        else if ("URL".equals(displayTypeName))
        {
            Text textField = (Text) displayType;

            propertyActionForm.setColumnSize(String.valueOf(textField.getColumns()));
            propertyActionForm.setMaximumFieldLength(textField.getMaxLength());
        }
        else if ("Text Area".equals(displayTypeName))
        {
            TextArea textAreaField = (TextArea) displayType;

            propertyActionForm.setRowSize(String.valueOf(textAreaField.getRows()));
            propertyActionForm.setColumnSize(String.valueOf(textAreaField.getColumns()));

        }
        else if ("Rich Text".equals(displayTypeName))
        {
            RichText richTextAreaField = (RichText) displayType;

            // unit 12 is percent
            if (richTextAreaField.getRowUnit() == 12)
            {
                propertyActionForm.setRowSize(String.valueOf(richTextAreaField.getRows()) + "%");
            }
            else
            {
                propertyActionForm.setRowSize(String.valueOf(richTextAreaField.getRows()));
            }

            if (richTextAreaField.getColumnUnit() == 12)
            {
                propertyActionForm.setColumnSize(String.valueOf(richTextAreaField.getColumns()) + "%");
            }
            else
            {
                propertyActionForm.setColumnSize(String.valueOf(richTextAreaField.getColumns()));
            }
        }
        else if ("User Dropdown".equals(displayTypeName))
        {
            ActorSelector actorSelectorField = (ActorSelector) displayType;

            // get the current selection for the property
            String currentSelection = (String) propertyActionForm.getProperty().getValue();
            // get the user select options
            List<ActorWrapper> users = ActorUtil.getUserSelectOptions(currentSelection, actorSelectorField, resourceId, request);
            // Insert at the beginning a default value
            ActorWrapper empty = new ActorWrapper();
            empty.setDisplayName(RequestUtil.getMessage(request, "com.option.selection"));
            empty.setName("");
            // The blank choice, with an empty name, always comes first. The list returned by
            // getUserSelectOptions must therefore accept inserts.
            users.add(0, empty);

            propertyActionForm.setOptions(users);
        }
        else if (ActorUtil.isActorDisplayType(displayTypeName))
        {
            setActorSelectorParameters(propertyActionForm, displayTypeName, request);
        }
        else if ("Currency".equals(displayTypeName))
        {

            if (propertyActionForm instanceof CurrencyPropertyActionForm)
            {
                CurrencyType currencyField = (CurrencyType) displayType;
                ((CurrencyPropertyActionForm) propertyActionForm).setExchangeRateReadOnly(currencyField.getExchangeRateReadOnly());
            }

        }
        else if ("Date".equals(displayTypeName))
        {
            propertyActionForm.setIcon(request.getContextPath() + "/images/icon-calendar.gif");
            propertyActionForm.setIconAltText(RequestUtil.getMessage(request, "com.image.alt.Calendar"));
        }
        else if ("Automatic".equals(displayTypeName))
        {
            InLineType field = (InLineType) displayType;
            propertyActionForm.setMaxHeight(field.getHeight());
        }
        else if ("Business Entity Selector".equals(displayTypeName))
        {
            ContentType busEntityType = MetadataCache.getContentType("SOXBusEntity");
            ContentTypeId contentTypeId = busEntityType.getContentTypeId();
            // The tree picker is given the content type id of SOXBusEntity as a message entry.
            propertyActionForm.getMessages().put("treePickerTypeId", String.valueOf(contentTypeId.getId()));
        }
    }

    /**
     * Set the detail table layout that maps the property action forms into the
     * corresponding sections in the part.
     * 
     * @param fieldView
     *            the detail view field definition
     * @param profileObjectType
     *            the
     *            {@link com.prilaro.sdk.admin.objectprofile.ProfileObjectType}
     *            required to get field information for the section
     * @param propertyFormActionForm
     *            A instance of the parts form.
     * @param request
     *            the request object
     * @throws Exception
     *             throws any exception
     */
    protected void setFieldLayout(FieldView fieldView, ProfileObjectType profileObjectType, PropertyFormActionForm propertyFormActionForm, HttpServletRequest request) throws Exception
    {
        // Create the table layout
        DetailTableLayout detailTableLayout = new DetailTableLayout();

        propertyFormActionForm.getMode();
        
        // get all the sections, copy them to a local list. This is so that
        // we can walk the field list in the same order as the section
        List<ProfileSection> profileSections = new ArrayList<ProfileSection>(fieldView.getSections()); 
        
        for (PropertyActionForm propertyActionForm : propertyFormActionForm.getPropertyActionForms())
        {
            PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(propertyActionForm.getPropertyTypeId()); 
            ProfileSection profileSection = popRelevantSection(propertyTypeId, profileSections);
                   
            // A section heading is added only before the first form that belongs to it. Forms
            // matching no remaining section go into the section added last.
            if (profileSection != null)
            {
                LocaleId localeId = I18NClient.getCurrentUserLocale(request).getLocaleId();
                I18NSectionString i18nSectionString = (I18NSectionString) I18NClient.getObjectString(profileSection.getProfileSectionId(), localeId, request);
                
                detailTableLayout.addSection(profileSection.getObjectId().toString(),
                        profileSection.getViewId().toString(), 
                        propertyFormActionForm.getResourceId(),
                        i18nSectionString.getName());

            }            
                     
            ProfileFieldId profileFieldId = StringUtil.stringToObjectFieldId(propertyActionForm.getProfileFieldId());
            
            // Forms with no profile field id always span the columns. Otherwise the span comes
            // from the field's display type.
            if (profileFieldId != null)
            {
                IProfileObjectField field = profileObjectType.getField(profileFieldId);
                AbstractDisplayType type = (AbstractDisplayType) field.getDisplayType();
                detailTableLayout.addField(propertyActionForm, type.getSpanColumns());
            }
            else
            {
                detailTableLayout.addField(propertyActionForm, true);
            }
        } 
        
        propertyFormActionForm.setDetailTableLayout(detailTableLayout);        
    }
    
    /**
     * Finds the first section that contains the given propertyTypeId, removes
     * it from the list and returns it.
     *  
     * @param propertyTypeId the property type id to look for
     * @param profileSections the remaining sections
     * @return the matching section, or null if there is none
     */
    private ProfileSection popRelevantSection(PropertyTypeId propertyTypeId, List<ProfileSection> profileSections)
    {
        // The list is changed while it is being iterated, but the method returns straight after
        // the remove, so the loop never goes on over the changed list. Each section can be matched
        // only once.
        for (ProfileSection profileSection : profileSections)
        {
            if (profileSection.getPropertyTypeIds().contains(propertyTypeId))
            {
                profileSections.remove(profileSection);
                return profileSection;
            }
        }
        
        return null;
    }

    /**
     * Returns a list of all the controllers (without duplicates) used by all
     * the dependencies for all the fields in the view.
     * 
     * @param profileObjectType
     * @param orderedFields
     * @param request
     * @return list of controllers - without duplicates
     * @throws OpenpagesSessionException 
     * @throws OpenpagesServiceException 
     */
    protected List<PropertyTypeId> getAllControllersFromDependenciesInView(ProfileObjectType profileObjectType, List<ProfileFieldOrder> orderedFields, HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException
    {

        List<PropertyTypeId> controllerList = new ArrayList<PropertyTypeId>();
        MetaDataService metaDataService = HttpContext.getMetadataService(request);

        // Iterate through all the fields of the view
        for (ProfileFieldOrder profileFieldOrder : orderedFields)
        {
            ProfileFieldId fieldId = profileFieldOrder.getFieldId();
            IProfileObjectField field = profileObjectType.getField(fieldId);
            // only property type fields have dependencies
            if ((field instanceof PropertyTypeField) == false)
            {
                continue;
            }
            PropertyTypeField propertyField = (PropertyTypeField) field;
            PropertyTypeId propertyTypeId = propertyField.getPropertyTypeId();

            // the dependencies are defined at the content type level
            List<Dependency> dependencies = metaDataService.getDependencies(profileObjectType.getContentTypeId(), propertyTypeId);

            // collect the controllers of the dependencies that are not disabled
            for (Dependency dependency : dependencies)
            {
                if (!dependency.getIsDisabled())
                {
                    List<Controller> controllers = dependency.getControllers();
                    for (Controller controller : controllers)
                    {
                        // The list keeps each controller once, in the order it was first seen.
                        // Disabled dependencies contribute no controllers.
                        if (!controllerList.contains(controller.getPropertyTypeId()))
                        {
                            controllerList.add(controller.getPropertyTypeId());
                        }
                    }
                }
            }
        }
        return controllerList;
    }

    /**
     * Sets all the dependency definitions associated to this field in the
     * property action form. The controller values for the dependency are also set
     * 
     * @param propertyFormActionForm
     *            the property from action form for which this dependency
     *            definition has to set. Has attributes like resource for which
     *            dependency definition will be set
     * @param propertyActionForm
     *            the field for which this property has to be set
     * @param propertyTypeField -
     *            property type field, field in the object profile
     * @param profileFieldOrder -
     *            the relative position in the detail view
     * @param request
     *            the request object
     * @throws Exception
     *             will throw any exception encountered during process
     */
    protected void setFieldDependencies(PropertyFormActionForm propertyFormActionForm, PropertyActionForm propertyActionForm, PropertyTypeField propertyTypeField, ProfileFieldOrder profileFieldOrder,
            HttpServletRequest request) throws Exception
    {

        // no field dependencies for the system fields bundle
        if (("System Fields".equals(propertyActionForm.getBundleName())))
        {
            return;
        }

        ContentTypeId contentTypeId = StringUtil.stringToContentTypeId(propertyActionForm.getContentTypeId());
        PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(propertyActionForm.getPropertyTypeId());

        Resource resource = propertyFormActionForm.getResource();

        String mode = propertyActionForm.getMode();
        // Guidance is included only in edit and create modes.
        boolean includeGuidance = mode.equals("edit") || mode.equals("create") ? true : false;

        propertyActionForm.setDependencyDefinition(FieldDependencyUtil.getFieldDependenciesBean(contentTypeId, propertyTypeId, includeGuidance, request));

        // If the dynamic field has controllers, get the values for
        // the controller fields
        // and set the field values
        if (FieldDependencyUtil.isDependentField(propertyActionForm))
        {
            propertyActionForm.setDependencyControllerValues(FieldDependencyUtil.getControllerValuesForField(resource, propertyTypeId, null, request));
        }

        // Only these two dependency kinds mark the whole form as having field dependencies. The
        // flag is only ever set to true here, never cleared.
        if (propertyActionForm.getFieldDependency(12) != null || propertyActionForm.getFieldDependency(8) != null)
        {
            propertyFormActionForm.setHasFieldDependencies(true);
        }
    }
    
    /**
     * API to create key used for mapping or sorting the action form.  Implementing classes may overwrite
     * this method.  This method delegates to the assembleActionFormMapKey method taking only the index.
     * @param bundleName the bundle name of the property
     * @param propertyName the property name
     * @param index the position of the property
     * @param numberFormat the number format for the position
     * @return the key
     */
    protected String assembleActionFormMapKey(String bundleName, String propertyName, int index, NumberFormat numberFormat) {
        
        // The default key ignores the bundle and property names and depends only on the position.
        // Subclasses may override it to use them.
        return assembleActionFormMapKey(index, numberFormat);
    }

    /**
     * Method which returns the key used for both sorting and hashing the
     * propertyActionForms. The hash map is also used to construct the array of
     * propertyActionFoms.
     * 
     * @param count
     *            the count or order of the property from resource: count helps
     *            in adding property in order
     * @param numberFormat
     *            the number format for the count
     * @return the key to be used for the hashing, sorting included in this too.
     */
    protected String assembleActionFormMapKey(int count, NumberFormat numberFormat) {
        // Keys sort as strings in the TreeMap, so the counter is padded to a fixed width to keep
        // string order equal to field order. For example, count 0 gives 1.0, formatted as "001",
        // so the key is "key.001", and count 9 gives "key.010". Because at most three integer
        // digits are kept, the order holds only up to 999 fields: count 999 gives 1000, which
        // formats as "000".
        Double i = new Double(count+1);
        String formattedCountValue = ((NumberFormat) numberFormat.clone()).format(i);
        return new StringBuilder().append("key").append('.').append(formattedCountValue).toString();
    }

    private void setObjectProfileSettings(PropertyActionForm actionForm, ProfileObjectTypeId profileObjectTypeId, ProfileFieldId profileFieldId)
    {
        String profileObjectTypeIdString = StringUtil.objectIdToString(profileObjectTypeId);

        actionForm.setProfileObjectTypeId(profileObjectTypeIdString);

        String profileFieldIdString = StringUtil.objectIdToString(profileFieldId);

        actionForm.setProfileFieldId(profileFieldIdString);
    }

    private void setDraftField(PropertyFormActionForm actionForm, ProfileObjectType profileObjectType, HttpServletRequest request)
    {
        // The draft flag is true only when the registry setting is non-empty, names an existing
        // property type, and that type is a field of this object type.
        String draftPropertyPath = Registry.getStringValue("/OpenPages/Applications/Common/Configuration/Required Field Validation/Draft Status Field", "");

        if (!StringUtil.isGood(draftPropertyPath))
        {
            actionForm.setHasDraftValue(false);
            return;
        }
        PropertyType draftPropertyType = ObjectPropertyUtil.getPropertyType(draftPropertyPath);

        if (draftPropertyType == null)
        {
            actionForm.setHasDraftValue(false);
            return;
        }

        PropertyTypeField propertyTypeField = ObjectProfileUtil.getPropertyTypeField(profileObjectType, draftPropertyType);

        if (propertyTypeField == null)
        {
            actionForm.setHasDraftValue(false);
            return;
        }

        actionForm.setHasDraftValue(true);
        return;
    }


    /**
     * create an empty property action form
     * 
     * @param propertyType the property type, may be null
     * @param field the property type field
     * @return the new property action form
     */
    protected PropertyActionForm createPropertyActionFormInstance(PropertyType propertyType, PropertyTypeField field)
    {
        // A null property type always gives a plain form. Currency is checked before derived
        // fields. For any other non-null type, field must be non-null.
        if (propertyType == null)
        {
            return new PropertyActionForm();
        }
        if (propertyType.getDataType() == 5)
        {
            return new CurrencyPropertyActionForm();
        }
        if (BundlePropertyUtil.isDerivedField(field.getBundleName(), propertyType.getName()))
        {
            return new DerivedFieldActionForm();
        }
        return new PropertyActionForm();
    }

    /**
     * Method to create a new PropertyFormActionForm.
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new PropertyFormActionForm();
    }
    
    protected void setActorSelectorParameters(PropertyActionForm propertyActionForm, String displayType, HttpServletRequest request) throws LocaleNotFoundException, OpenpagesSessionException,
            OpenpagesServiceException
    {
        propertyActionForm.setIcon(request.getContextPath() + "/images/icon-search.gif");
        propertyActionForm.setIconAltText(ActorUtil.getActorSelectorTitle(displayType, request));
    }

    protected void populateDisplayResources(PropertyActionForm propertyActionForm, HttpServletRequest request) throws LocaleNotFoundException, OpenpagesServiceException, OpenpagesSessionException
    {
        // The display type must already be set on the form, as in setDisplayParameters, or equals
        // throws.
        String displayType = propertyActionForm.getDisplayType();
        Map<String, String> messages = propertyActionForm.getMessages();
        messages.put("contextPath", request.getContextPath());
        messages.put("com.required.field.indicator", RequestUtil.getMessage(request, "com.required.field.indicator"));
        
        // The branches are tested in order: URL, computed, then all non-on-demand types. Only On
        // Demand and On Demand Rich Text reach the final else, which loads the report and long
        // string labels.
        if (displayType.equals("URL"))
        {
            messages.put("com.accessibility.externalLink", RequestUtil.getMessage(request, "com.accessibility.externalLink"));
            
            PropertyType propertyType = propertyActionForm.getProperty().getPropertyType();
            // A URL launcher's label key is taken from the property type's default value.
            if (UrlField.isLauncher(propertyType, displayType))
            {
                String labelKey = UrlField.getLabelKey((String) propertyType.getDefaultValue());
                messages.put(labelKey, RequestUtil.getMessage(request, labelKey));
            }
        }
        else if (propertyActionForm.getIsComputed())
        {
            // see if the property is either derived, or is coming in from a
            // report fragment
            messages.put("com.dda.computed.field.title", RequestUtil.getMessage(request, "com.dda.computed.field.title"));
            messages.put("com.label.processing.computation", RequestUtil.getMessage(request, "com.label.processing.computation"));
            messages.put("com.label.computation.object.must.exist", RequestUtil.getMessage(request, "com.label.computation.object.must.exist"));
            messages.put("com.label.report.fragment.object.must.exist", RequestUtil.getMessage(request, "com.label.report.fragment.object.must.exist"));
            messages.put("com.link.label.view.report", RequestUtil.getMessage(request, "com.link.label.view.report"));
            messages.put("com.title.format.view.report", RequestUtil.getMessage(request, "com.title.format.view.report"));
        }
        else if (!displayType.equals("On Demand") && !displayType.equals("On Demand Rich Text"))
        {
            if (displayType.equals("Boolean"))
            {
                messages.put("com.label.boolean.true", RequestUtil.getMessage(request, "com.label.boolean.true"));
                messages.put("com.label.boolean.false", RequestUtil.getMessage(request, "com.label.boolean.false"));
            }
            else if (displayType.equals("Date"))
            {
                messages.put("com.image.alt.Calendar", RequestUtil.getMessage(request, "com.image.alt.Calendar"));
                messages.put("com.label.date.input.format", I18NClient.getLocalizedHintTextForDateField(request));
                messages.put("com.instruction.calendar.ddapopup", RequestUtil.getMessage(request, "com.instruction.calendar.ddapopup"));
            }
            else
            {
                if ("User Dropdown".equals(displayType) || "User/Group Selector".equals(displayType)
                        || "User Selector".equals(displayType) || "Group Selector".equals(displayType)
                        || "Multi Valued User/Group Selector".equals(displayType) || "Multi Valued User Selector".equals(displayType)
                        || "Multi Valued Group Selector".equals(displayType))
                {
                    messages.put("com.instruction.select.user.ddapopup", RequestUtil.getMessage(request, "com.instruction.select.user.ddapopup"));
                    messages.put("com.instruction.select.group.ddapopup", RequestUtil.getMessage(request, "com.instruction.select.group.ddapopup"));
                }
                else if ("Currency".equals(displayType))
                {
                    messages.put("com.dda.currency.field.long.message", RequestUtil.getMessage(request, "com.dda.currency.field.long.message"));
                    messages.put("com.dda.currency.field.short.message", RequestUtil.getMessage(request, "com.dda.currency.field.short.message"));
                    messages.put("com.dda.currency.isocode.change.message", RequestUtil.getMessage(request, "com.dda.currency.isocode.change.message"));
                    messages.put("com.dda.currency.value.change.message", RequestUtil.getMessage(request, "com.dda.currency.value.change.message"));
                    messages.put("com.label.currency.exchangerate", RequestUtil.getMessage(request, "com.label.currency.exchangerate"));
                }
                else if ("Radio Button/Checkbox".equals(displayType))
                {
                    messages.put("com.label.enum.selection.none", RequestUtil.getMessage(request, "com.label.enum.selection.none"));
                }
                else if (BundlePropertyUtil.isDerivedField(propertyActionForm.getBundleName(), propertyActionForm.getPropertyName()))
                {
                    messages.put("com.label.derived.field.must.exist", RequestUtil.getMessage(request, "com.label.derived.field.must.exist"));
                }
                else if ("Automatic".equals(displayType))
                {
                    messages.put("com.dda.report.fragment.field.title", RequestUtil.getMessage(request, "com.dda.report.fragment.field.title"));
                    messages.put("com.label.field.loading", RequestUtil.getMessage(request, "com.label.field.loading"));
                    messages.put("com.label.report.fragment.object.must.exist", RequestUtil.getMessage(request, "com.label.report.fragment.object.must.exist"));
                }
            }
        }
        else
        {
            messages.put("com.link.label.view.report", RequestUtil.getMessage(request, "com.link.label.view.report"));
            messages.put("com.title.format.view.report", RequestUtil.getMessage(request, "com.title.format.view.report"));
            messages.put("com.label.field.loading", RequestUtil.getMessage(request, "com.label.field.loading"));
            messages.put("com.link.label.view.long.string", RequestUtil.getMessage(request, "com.link.label.view.long.string"));
            messages.put("com.link.label.edit.long.string", RequestUtil.getMessage(request, "com.link.label.edit.long.string"));
        }

    }

    /**
     * A missing or empty mode attribute throws before any loading.
     */
    protected boolean shouldLoadForm(AbstractActionForm form, ComponentContext ctx, HttpServletRequest request)
    {
        String mode = (String) ctx.getAttribute("mode");

        // The mode is required
        if (StringUtil.isGood(mode) == false)
        {
            throw new InvalidStateException(InvalidStateException.TILES_PARAMETER_NOT_FOUND, new ArgumentList(new Object[] { "", "mode" }));
        }

        // Display and context modes always load. Other modes load only when the request holds no
        // errors.
        if (("display".equals(mode) || "context".equals(mode)))
        {
            return true;
        }

        ActionErrors errors = fetchErrors(request);

        if (0 == errors.size())
        {
            return true;
        }
        
        return false;
    }

    /**
     * Returns null when the parameters carry no usable object id. The caller then throws.
     */
    private ResourceId determineObjectId(String mode, PageParameters parameters)
    {
        ResourceId objectId = null;

        // Need to handle context different because the primary object will be
        // the side pane (ie. the object associated the webpage)
        if ("context".equals(mode))
        {
            // In context mode the parent object takes precedence. The context object is used only
            // when the parent id gives no resource id.
            objectId = ResourceUtil.getResourceId(PageParameterUtil.getParentObjectId(parameters));
            if (objectId == null)
            {
                objectId = ResourceUtil.getResourceId(PageParameterUtil.getContextObjectId(parameters));
            }
        }
        else
        {
            objectId = ResourceUtil.getResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
        }

        return objectId;
    }

    /**
     * Returns the property type ids of the view's property fields to fetch, in view order.
     */
    protected List<PropertyTypeId> getFieldsForView(FieldView fieldView, HttpServletRequest request) throws OpenpagesException
    {
        List<PropertyTypeId> fieldIds = new ArrayList<PropertyTypeId>();
        ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
        ProfileObjectType profileObjectType = ObjectProfileUtil.getObjectType(request, objectProfile.getObjectProfileId(), fieldView.getObjectTypeId());
        List<ProfileFieldOrder> orderedFields = fieldView.getFields();
        for (ProfileFieldOrder orderedField : orderedFields)
        {
            ProfileFieldId fieldId = orderedField.getFieldId();
            IProfileObjectField field = profileObjectType.getField(fieldId);
            // only property type fields are retrieved
            if ((field instanceof PropertyTypeField) == false)
            {
                continue;
            }

            String displayType = ObjectProfileUtil.getDisplayTypeName(field.getDisplayType(), request);
            PropertyType propertyType = MetadataCache.getPropertyType(orderedField.getPropertyTypeId());
            // long strings are only retrieved for text area and rich text fields
            if (propertyType.getDataType() == 11)
            {
                if (propertyType.getLengthQualifier() == 1)
                {
                    if ("Text Area".equals(displayType) || "Rich Text".equals(displayType))
                    {
                        fieldIds.add(orderedField.getPropertyTypeId());
                    }
                }
            }
            else
            {
                fieldIds.add(orderedField.getPropertyTypeId());
            }
        }
        return fieldIds;
    }

    protected void addAdditionalFields(List<PropertyTypeId> fieldIds, List<PropertyTypeId> additionalfieldIds)
    {

        for (PropertyTypeId additionalfieldId : additionalfieldIds)
        {
            // Changes fieldIds in place. Only ids not already present are appended, and the
            // existing order is kept.
            if (!fieldIds.contains(additionalfieldId))
            {
                fieldIds.add(additionalfieldId);
            }
        }
    }

}
