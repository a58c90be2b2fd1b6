package com.prilaro.apps.sosa.activityview.moe;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.fielddependency.FieldDependencyUtil;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.resource.AbstractResourceActionForm;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaPropertyFormActionForm;
import com.prilaro.apps.sosa.SosaPropertyFormLoaderAction;
import com.prilaro.apps.sosa.activityview.ActivityView;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * The multi-object loader is call to populate and create the MultipleObjectEditActionForm.<br>
 * <br>
 * The loadContext passed during the different phases are as follows:<br>
 * "parent" - main tab<br>
 * "childHierarchy" - child tabs<br>
 * "childHierarchyDetails" - details for each child<br>
 * <br>
 */

public class MultipleObjectEditLoaderAction extends SosaPropertyFormLoaderAction
{
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm,
                          ActionErrors errors,
                          ComponentContext componentContext,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          ServletContext servletContext) throws Exception
    {
        // Read before the early return because both paths use it: without a reporting period a
        // skipped load falls back to "edit", and with one a full load ends in "view".
        LabelId labelId = SosaClient.getReportingPeriodSelection(request);
        // When the form is not reloaded, only controller field values are refreshed; the fields
        // already on the form are kept.
        if (!shouldLoadForm(abstractActionForm, componentContext, request)) {
            refreshControllerValues(abstractActionForm, componentContext, request);

            if (labelId == null) {
                abstractActionForm.setMode("edit");
            }
        	return;
        }


        // Get the current load context to decide which code path to follow
        String loadContext = getLoadContext(componentContext);


        if ("parent".equals(loadContext)) {

            // Before initializing the form, and in order to be able to restore
            // primary fields to their "database" values when the user clicks on
            // a child resource, make a copy of the primary fields before we do
            // the initial load
            MultipleObjectEditActionForm actionForm = (MultipleObjectEditActionForm)abstractActionForm;
    		// An empty map is installed first so the superclass fills a fresh map instead of one
    		// left from an earlier request.
    		TreeMap<String, PropertyActionForm> actionFormMap =
                new TreeMap<String, PropertyActionForm>();
            actionForm.setPropertyActionFormsHashMap(actionFormMap);
            super.doLoad(actionForm, errors, componentContext, request, response, servletContext);
            // The root map is the very instance the superclass just filled; resetResourceHierarchy
            // right after swaps in a clone, so later child fields never land in this root copy.
            actionForm.setRootPropertyActionFormsHashMap(actionForm.getPropertyActionFormsHashMap());
            // Must run after super.doLoad, because it clones the root map and reads the form's
            // resource, both set by that load.
            resetResourceHierarchy(actionForm);

            // Fix any render problems when a property may appear more than once
            setStrutsIndices(actionForm);


        } else if ("childHierarchy".equals(loadContext)) {

            MultipleObjectEditActionForm actionForm = (MultipleObjectEditActionForm)abstractActionForm;
    		TreeMap<String, PropertyActionForm> actionFormMap =
                new TreeMap<String, PropertyActionForm>();
            actionForm.setPropertyActionFormsHashMap(actionFormMap);

            // Copy the primary object info from the parent form to this one
            // Get the parent's form, which is stored in the session, using the form name.
            MultipleObjectEditActionForm parentForm = getParentFormFromSession(componentContext, request);

            // When the parent form is missing an error is recorded, but loading continues with the
            // empty map set above.
            if (parentForm == null)
            {
                // Somehow we weren't able to get the parent's form, so display an error
                ErrorHandler.handleError(-50506, errors, false, "", request);
            }
            else
            {
                copyParentFormProperties(actionForm, parentForm);
            }

            // Then load the hierarchy for the object
            resetResourceHierarchy(actionForm);
            loadHierarchy(actionForm, errors, componentContext, request, response, servletContext);

            // Fix any render problems when a property may appear more
            // than once
            setStrutsIndices(actionForm);


        } else if ("childHierarchyDetails".equals(loadContext)) {
            // Nothing to load for the details of a child resource
        } else {
            // Any load context other than the three known ones is rejected.
            throw new InvalidStateException(InvalidStateException.TILES_PARAMETER_NOT_FOUND,
                new ArgumentList(new Object[] { "load.context" }));
        }
        // Applied after all loading, so a selected reporting period overrides any mode the
        // superclass or populateActionForm set; "childHierarchyDetails" also reaches this step.
        if (labelId != null) {
            abstractActionForm.setMode("view");
        }
        // Saving the form to the session here is what lets a later "childHierarchy" load find the
        // parent form by key.
        setFormKey((PropertyFormActionForm) abstractActionForm, componentContext, request);
    }


    /**
     * Code that is executing during the "childHierarchy" load context copies
     * primary object information from the parent's ActionForm. This method
     * performs that copy.
     */
    private void copyParentFormProperties(MultipleObjectEditActionForm childForm, MultipleObjectEditActionForm parentForm) {
        childForm.setResource(parentForm.getResource());
        childForm.setObjectType(parentForm.getObjectType());
        // TreeMap.clone is shallow: the child gets its own map to grow, but the PropertyActionForm
        // entries are the same objects the parent form holds.
        childForm.setPropertyActionFormsHashMap((TreeMap<String, PropertyActionForm>)parentForm.getPropertyActionFormsHashMap().clone());
        childForm.setDetailTableLayout(parentForm.getDetailTableLayout());
        childForm.setColumnHeadings(parentForm.getColumnHeadings());
        childForm.setMode(parentForm.getMode());
        childForm.setName(parentForm.getName());
        childForm.setNameLabel(parentForm.getNameLabel());
        childForm.setObjectTypeLabel(parentForm.getObjectTypeLabel());
        childForm.setObjectTypeName(parentForm.getObjectTypeName());
        childForm.setObjectType(parentForm.getObjectType());
        childForm.setActionMenuContext(parentForm.getActionMenuContext());
        childForm.setFileType(parentForm.getFileType());
        childForm.setPath(parentForm.getPath());
        childForm.setFormElementId(parentForm.getFormElementId());
        childForm.setForwardUrl(parentForm.getForwardUrl());
        childForm.setHasFieldDependencies(parentForm.getHasFieldDependencies());
        childForm.setLocation(parentForm.getLocation());
        childForm.setParentFolderId(parentForm.getParentFolderId());


        childForm.setResourceId(parentForm.getResourceId());
        childForm.setFileId(parentForm.getFileId());
        childForm.setParentFolderId(parentForm.getParentFolderId());
        childForm.setResourceSummary(parentForm.getResourceSummary());
        // Shared with the parent rather than cloned; resetResourceHierarchy only ever clones it,
        // so this map itself is not modified.
        childForm.setRootPropertyActionFormsHashMap(parentForm
                        .getRootPropertyActionFormsHashMap());
        childForm.setLevel(parentForm.getLevel());
        childForm.setLinkParameters(parentForm.getLinkParameters());

        childForm.setHasDraftValue(parentForm.getHasDraftField());
    }


    /**
     * Sets the form to display mode if a reporting period is chosen.
     */
    @Override
    protected PropertyActionForm createPropertyActionForm(PropertyFormActionForm propertyFormActionForm,
                                                          Property property,
                                                          PropertyTypeField field,
                                                          ProfileFieldOrder profileFieldOrder,
                                                          ComponentContext componentContext,
                                                          HttpServletRequest request)
        throws Exception
    {
        LabelId labelId = SosaClient.getReportingPeriodSelection(request);
        // The reporting period is checked once for every property, and the containing form is
        // switched to "display" before the superclass builds that property's form.
        if (labelId != null) {
            propertyFormActionForm.setMode("display");
        }
        return super.createPropertyActionForm(propertyFormActionForm, property, field, profileFieldOrder, componentContext, request);
    }


    /**
     * When a user requests to view the associated objects tabs, this method determines
     * the current object and calls the BE API method to return the entire resource
     * hierarchy below that object, based on the profile view that is defined for that
     * view.
     */
    protected void loadHierarchy(MultipleObjectEditActionForm actionForm,
                                 ActionErrors errors,
                                 ComponentContext componentContext,
                                 HttpServletRequest request,
                                 HttpServletResponse response,
                                 ServletContext servletContext) throws Exception
    {
        PageParameters existingParameters = getParameters(componentContext, request);
        ResourceId resourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(existingParameters));
        ContentTypeId objectTypeId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(existingParameters));

        LabelId labelId = SosaClient.getReportingPeriodSelection(request);
        ObjectProfileId objectProfileId = getObjectProfileId(request);
        ProfileViewId profileViewId = ActivityViewUtil.getProfileViewId(existingParameters, request);

        ActivityView activityView = ActivityViewUtil.getActivityView(profileViewId, request);
        // The child activity view is chosen by the primary object's type, and its view id drives
        // the hierarchy retrieval.
        ActivityView childActivityView = activityView.getChildActivityView(objectTypeId);

        // Call the BE API to return the resource hierarchy
        ObjectService objectService = HttpContext.getObjectService(request);
        ResourceNode resourceNode = objectService.retrieveHierarchy(resourceId,
                        childActivityView.getAbstractView().getViewId(),
                        objectProfileId, labelId);

        String parentObjectTypeName = SosaClient.getObjectTypeName(activityView.getObjectTypeId(), request);
        ResourceId parentResourceId = new ResourceId(PageParameterUtil.getContextObjectId(existingParameters));

        // The node returned by the service is the root of the walk, at level 0.
        loadHierarchyHelper(resourceNode, 0, parentObjectTypeName, parentResourceId, actionForm, existingParameters,
                        errors, componentContext, request, response, servletContext);
    }


    /**
     * This is a recursive method which loads the form values for the current object
     * through the superclass, and then recurses further on any associated child objects.
     */
    protected void loadHierarchyHelper(ResourceNode resourceNode,
                                       int level,
                                       String parentObjectTypeName,
                                       ResourceId parentResourceId,
                                       MultipleObjectEditActionForm actionForm,
                                       PageParameters existingParameters,
                                       ActionErrors errors,
                                       ComponentContext componentContext,
                                       HttpServletRequest request,
                                       HttpServletResponse response,
                                       ServletContext servletContext) throws Exception
    {
        Resource resource = resourceNode.getResource();

    	// Store the resource with all its resource ids in the form
    	Map<ResourceId, Resource> hierarchyResourcesMap =
            actionForm.getHierarchyResourcesMap();
		TreeMap<String, PropertyFormActionForm> hierarchyResourceFormsMap =
            actionForm.getHierarchyResourceFormsMap();

		// Keyed by ResourceId, so a resource reached twice in the hierarchy keeps a single entry;
		// the root node replaces the entry put by resetResourceHierarchy.
		hierarchyResourcesMap.put(resource.getResourceId(), resource);

        // Initialize SosaPropertyFormActionForm in order to be able to setParameters for
        // the form in order to be able to build action menu for each child resource
        SosaPropertyFormActionForm currentActionForm = new SosaPropertyFormActionForm();
        ContentType objectType = HttpContext.getMetadataService(request).getContentType(resource.getContentTypeId());
        currentActionForm.setResource(resource);
        currentActionForm.setObjectType(objectType);
        currentActionForm.setLevel(level);
        currentActionForm.setParentObjectTypeName(parentObjectTypeName);
        currentActionForm.setParameters(existingParameters);

        // Load form values for each of the properties for the current resource
        super.doLoad(currentActionForm, errors, componentContext, request,
                     response, servletContext);

        // The key is the map size before insertion, so forms are numbered 0, 1, 2… in depth-first
        // order, a parent before its children; TreeMap string ordering keeps that order only if
        // counterNumberFormat pads to a fixed width (e.g. "002" sorts before "010").
        String key = assembleActionFormMapKey(hierarchyResourceFormsMap.size(), counterNumberFormat);
        hierarchyResourceFormsMap.put(key, currentActionForm);

        // Add each of the display fields to the primary action form's map.
        // This will allow the detail grid to render for all the fields.
        addFieldsToPrimaryMap(currentActionForm, actionForm);

        // Recurse for each of the associations for the current resource
        for (ResourceNode nextNode : resourceNode.getAssociations())
        {
            // The child becomes the primary of its own parameters, the context is carried over,
            // and the current primary is passed along as the fourth argument.
            PageParameters parameters = assembleParameters(nextNode.getResource(),
                                                           existingParameters, request);
            // Recursion depth follows the hierarchy depth; each child gets this node's type name
            // as its parent type and a level one higher.
            loadHierarchyHelper(
                nextNode, level + 1, objectType.getName(), resource.getResourceId(), actionForm,
                parameters, errors, componentContext, request, response, servletContext);
        } // end for nextNode
    }


    /**
     * For each form value, add an entry to the <code>TreeMap</code> stored in the
     * main <code>MultipleObjectEditActionForm</code> object. The key in this case is
     * a sequence number so that the fields are displayed in the detail grid in
     * the same order they are stored.
     */
    protected void addFieldsToPrimaryMap(PropertyFormActionForm propertyFormActionForm,
                                         MultipleObjectEditActionForm primaryActionForm)
    {
        TreeMap<String, PropertyActionForm> primaryMap = primaryActionForm.getPropertyActionFormsHashMap();

        for(PropertyActionForm propertyActionForm : propertyFormActionForm.getPropertyActionForms())
        {
            // Same size-based numbering as the hierarchy forms, continuing after the entries
            // already in the map, so the grid shows fields in the order they were added.
            String key = assembleActionFormMapKey(primaryMap.size(), counterNumberFormat);
            primaryMap.put(key, propertyActionForm);
        }
    }
    /**
	 * Every time we need to get the resource hierarchy, we need to first
	 * remove the child fields added previously, so that duplicates are not
	 * displayed in the detail grid. The primary object fields are restored
	 * from a copy of the root fields. Also, the first resource, which is the
	 * primary object, is added to the map of hierarchy resources.
	 */
	protected void resetResourceHierarchy(MultipleObjectEditActionForm actionForm)
	{
		// Cloning the root map means fields appended for the hierarchy go into a throwaway copy,
		// so each reload starts again from the primary object's fields only and no duplicates pile
		// up.
		TreeMap<String, PropertyActionForm> primaryFieldsMap =
                        (TreeMap<String, PropertyActionForm>)
                        actionForm.getRootPropertyActionFormsHashMap().clone();
		actionForm.setPropertyActionFormsHashMap(primaryFieldsMap);

		// Fresh maps drop every resource and form from an earlier hierarchy load before the
		// primary resource is added back first.
		actionForm.setHierarchyResourcesMap(new HashMap<ResourceId, Resource>());
		actionForm.setHierarchyResourceFormsMap(new TreeMap<String, PropertyFormActionForm>());

		Resource resource = actionForm.getResource();
		actionForm.getHierarchyResourcesMap().put(resource.getResourceId(), resource);
	}


    /**
     * Returns the abstract view of the activity view that belongs to the given form.
     */
    protected IProfileView getProfileView(AbstractResourceActionForm abstractResourceActionForm,
                                          ComponentContext context,
                                          HttpServletRequest request)
            throws Exception
    {
        // The cast requires the form to be a PropertyFormActionForm.
        PropertyFormActionForm actionForm = (PropertyFormActionForm)
                        abstractResourceActionForm;
        ActivityView activityView = ActivityViewUtil.getActivityView(actionForm, request);
        return activityView.getAbstractView();
    }


    @Override
    protected void setActionMenuContext(SosaPropertyFormActionForm actionForm, ComponentContext componentContext)
    {
        // Every form in the hierarchy gets the "childHierarchy" menu context, whatever the tile
        // context holds.
        actionForm.setActionMenuContext("childHierarchy");
    }


    /* Because the form for a MOE page and its child objects are stored in the session together (hence requiring unique form names), we
     * need to be able to retrieve a parent's form from a child.
     */
    private MultipleObjectEditActionForm getParentFormFromSession(ComponentContext componentContext, HttpServletRequest request) {
        String formKey = buildFormKey(componentContext, request, true);
        return (MultipleObjectEditActionForm) RequestUtil.getFormFromSession(formKey, request);
    }


    /**
     * Builds a form key that is unique for different object views. This includes the view type (e.g. risk tab),
     * view instance (view id), and object in focus (for this case if it's the parent object or a child in the MOE view).
     */
    @Override
    protected void setFormKey(PropertyFormActionForm actionForm, ComponentContext componentContext, HttpServletRequest request) {
        // Only MOE forms get the view- and object-specific key; other forms keep the superclass
        // key.
        if (actionForm instanceof MultipleObjectEditActionForm) {
            String formKey = buildFormKey(componentContext, request, false);

            MultipleObjectEditActionForm moeForm = (MultipleObjectEditActionForm) actionForm;
            moeForm.setFormKey(formKey);
            RequestUtil.saveFormToSession(formKey, moeForm, request);

        } else {
            super.setFormKey(actionForm, componentContext, request);

        }
    }


    private String buildFormKey(ComponentContext componentContext, HttpServletRequest request, boolean parentKey) {
        // The tile must define "form.name"; if it is missing, toString throws
        // NullPointerException.
        String formName = componentContext.getAttribute("form.name").toString();
        PageParameters existingParameters = getParameters(componentContext, request);
        ResourceId parentResourceId = new ResourceId(PageParameterUtil.getContextObjectId(existingParameters));

        ProfileViewId profileViewId = null;
        // A failed profile view lookup is swallowed and leaves the id null, so the key is still
        // built, just without a view part.
        try {
            profileViewId = ActivityViewUtil.getProfileViewId(existingParameters, request);
        } catch (Exception e) {
            // conciously left empty
        }

        String formKey = null;

        if (parentKey) {
            // The context object id fills both slots of the key, so this matches a saved parent
            // form only if that form was loaded with its primary object equal to the context
            // object.
            formKey = RequestUtil.constructFormKey(formName, parentResourceId, parentResourceId, profileViewId);

        } else {
            ResourceId resourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(existingParameters));
            formKey = RequestUtil.constructFormKey(formName, parentResourceId, resourceId, profileViewId);

        }

        return formKey;

    }


    /**
     * We override this method so that we control which form gets instantiated for
     * our MultipleObjectEdit view.
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        // This ensures the form instantiated for this view is a MultipleObjectEditActionForm,
        // which the casts in doLoad require.
        return new MultipleObjectEditActionForm();
    }


    /**
     * Construct a new <code>PageParameters</code> object for a child resource, in
     * itself for subsequent use in loading metadata for the resource.
     */
    protected PageParameters assembleParameters(Resource object,
                                                PageParameters existingParameters,
                                                HttpServletRequest request)
        throws OpenpagesException
    {
        PageParameter primary = PageParameterUtil.assembleParameter(object, request);
        // The third argument is left null here.
        PageParameters parameters = new PageParameters(existingParameters.getContext(),
                                                       primary, null, existingParameters.getPrimary());

        return parameters;
    }


    /** Populate the ActionForm with fields from the specified object. */
    @Override
    protected void populateActionForm(ResourceSummaryActionForm actionForm,
                                      ResourceSummary resourceSummary,
                                      ComponentContext context,
                                      HttpServletRequest request)
        throws Exception
    {
        // The superclass populates first; the SOXDocument rule below then overrides only the mode.
        super.populateActionForm(actionForm, resourceSummary, context, request);
        
        // Set mode: If SOXDocument and not checked out, set mode to view. Else edit.
        try {
            String objectTypeName = actionForm.getObjectTypeName();
            if ("SOXDocument".equals(objectTypeName)) {
                // A SOXDocument is editable only while checked out by the current user.
                if (!ResourceUtil.isCheckedOutByCurrentUser(actionForm.getResourceSummary(), request)) { 
                    actionForm.setMode("view");
                } else {
                    actionForm.setMode("edit");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Update the ActionForms form controller values based on the load context.
     */
    private void refreshControllerValues(AbstractActionForm abstractActionForm, 
                                         ComponentContext componentContext, 
                                         HttpServletRequest request) 
       throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
        
        String loadContext = getLoadContext(componentContext);
        // The parent path refreshes only the primary object's root fields; "childHierarchy"
        // refreshes nothing.
        if ("parent".equals(loadContext)) {
            
            MultipleObjectEditActionForm actionForm = (MultipleObjectEditActionForm) abstractActionForm;
            FieldDependencyUtil.refreshControllerValues(actionForm, actionForm.getRootPropertyActionFormsHashMap().values(), request);
            
        } else if ("childHierarchyDetails".equals(loadContext)) {
            
            PropertyFormActionForm actionForm = (PropertyFormActionForm) abstractActionForm;
            FieldDependencyUtil.refreshControllerValues(actionForm, actionForm.getPropertyActionForms(), request);
        }
    }
    

}
