package com.prilaro.apps.sosa.activityview.detail;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.PageActionForm;
import com.prilaro.apps.common.PageStateClient;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tiles.OPTilesFactorySet;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.object.AssociatedObjects;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SoxPageLoaderAction;
import com.prilaro.apps.sosa.activityview.ActivityView;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.ObjectTypePagingOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * This action class to populate the layout definition of Detail page
 */
public class DetailPageLayoutLoaderAction extends SoxPageLoaderAction
{

    private static final String BASE_DEFINITION_NAME_MOE = "moe.associations.list";
    private static final String BASE_DEFINITION_NAME_DETAIL_HIDDEN = "activityview.associations.list.container";
    private static final String BASE_DEFINITION_NAME_DETAIL = "activityview.associations.list";
    private static final String BASE_DEFINITION_NAME_PARENT_DETAIL = "activityview.parent.associations.list";

    private static final String BASE_DEFINITION_NAME_SIGNATURE_DETAIL = "activityview.signature.list";
    private static final String BASE_DEFINITION_NAME_SIGNATURE_MOE = "moe.signature.list";

    @Override
    protected void doLoad(AbstractActionForm actionForm, ActionErrors formErrors, ComponentContext tileContext,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception
    {
        String mode = (String) tileContext.getAttribute("mode");

        actionForm.setMode(mode);

        PageParameters params = getParameters(request);
        // Parameters are adjusted and set on the form before super.doLoad runs. The same adjusted
        // set drives the association caching below.
        params = adjustParameters(params, mode);
        actionForm.setParameters(params);

        super.doLoad(actionForm, formErrors, tileContext, request, response, servletContext);

        // Any other mode, including a missing one, caches associated resources. An invalid context
        // object id then throws an IllegalStateException.
        if ("create".equals(mode) || "revoke".equals(mode))
        {
            // There won't be associated resources here...
        }
        else
        {
            cacheAssociatedResources(params, tileContext, servletContext, request);
        }
    }

    /**
     * Retrieves the associated resources and stores them in memory
     *
     * @param params
     * @throws Exception
     */
    private void cacheAssociatedResources(PageParameters params, ComponentContext tileContext,
            ServletContext servletContext, HttpServletRequest request) throws Exception
    {
        String mode = (String) tileContext.getAttribute("mode");
        // Only "moe" mode counts as the activity view; view, edit and other modes take the
        // counts-only path.
        boolean isActivityView = ("moe".equals(mode));
        ResourceId objectId = ResourceUtil.getResourceId(PageParameterUtil.getContextObjectId(params));
        ContentTypeId contentTypeId = new ContentTypeId(PageParameterUtil.getContextTypeId(params));

        if (ResourceUtil.isValid(objectId) == false)
        {
            // The message carries the user context and the full parameters so the bad request can
            // be traced.
            String error = new StringBuilder("Invalid objectId retrieved from Context Parameter. ").append(
                    HttpContext.getUserContext(request).toString()).append("\n").append(params.toString()).toString();
            throw new IllegalStateException(error);
        }

        // For queries to ALS, we need to know which busEnt and RepPeriod were chosen
        LabelId busEntRepPeriodLabelId = SosaClient.getReportingPeriodSelection(request);
        ObjectProfileId profileId = getObjectProfileId(request);
        ProfileViewId viewId = ActivityViewUtil.getProfileViewId(params, request);

        // For an Activity View / MOE (only!) check that all sub-types are accessible
        if (isActivityView)
        {
            // Check all descendants for RLS violations.  Open pages/forms for other content types
            // can take place deep in the tree - never just one level of depth
            ActivityView activityView = ActivityViewUtil.getActivityView(viewId, request);
            // All descendant types are checked, not only direct children. A type passes if the
            // user can navigate to it or if RLS is enabled for it. If reading the RLS rules fails,
            // only the navigation check decides. The first type that fails aborts the whole load
            // with its type name.
            for (ContentTypeId descentantTypeId : activityView.getAllDescendentObjectTypeIds())
            {
                RLSContentTypeRules rlsRules = null;
                try
                {
                    rlsRules = HttpContext.getAdminService(request).getRLSRules(descentantTypeId);
                }
                catch (Exception e)
                {
                    // Value left null - do nothing
                }
                if ((RoleTemplateUtil.canNavigate(descentantTypeId, request))
                        || ((rlsRules != null) && (rlsRules.getEnabled()))) // should not match the result of above
                                                                            // statement but include check just to be
                                                                            // sure they get through
                {
                    continue;
                }

                throw new ApplicationException(ApplicationException.Security.NO_ACCESS_TO_OBJECT_IN_ACTIVITY_VIEW, HttpContext.getMetadataService(request).getContentTypeNameForId(
                        descentantTypeId));

            }
        }

        ObjectService objectService = HttpContext.getObjectService(request);
        NodeListOptions nodeListOptions = new NodeListOptions();
        nodeListOptions.setPagingMode(3);

        AssociatedObjects associatedObjects = null;
        Map<ContentTypeId, Integer> childCountMap = null;
        Map<ContentTypeId, Integer> parentCountMap = null;

        if (isActivityView)
        {
            // Association type 1 selects child objects and 2 selects parent objects, matching how
            // prepareEmptyCache picks its map. In MOE mode only children are fetched with objects;
            // parent data comes back as counts.
            associatedObjects = objectService.retrieveAssociated(objectId, viewId, profileId,
                    1, ObjectProfileConstants.ViewType.SUB_LIST_TYPE_ID, // MOE should
                                                                        // always use Sub
                                                                        // List Type ID
                    busEntRepPeriodLabelId, nodeListOptions);

            ActivityView activityView = ActivityViewUtil.getActivityView(viewId, request);
            List<ContentTypeId> allChildren = activityView.getAssociatedChildObjectTypeIds();
            // Every child type configured on the view gets a list, even an empty one. This keeps
            // the child cache complete for types that returned no objects.
            addMissingBuckets(associatedObjects.getChildObjects(), allChildren);

            childCountMap = associatedObjects.getTotalChildObjectCounts();
            parentCountMap = associatedObjects.getTotalParentObjectCounts();
        }
        else
        {
            // Get counts only (not associated objects) to save json payload size
            childCountMap = ResourceClient.getAssociatedObjectCounts(objectId, contentTypeId,
                    busEntRepPeriodLabelId, 1, request);
            parentCountMap = ResourceClient.getAssociatedObjectCounts(objectId, contentTypeId,
                    busEntRepPeriodLabelId, 2, request);
            associatedObjects = new AssociatedObjects();
            associatedObjects.setOptions(nodeListOptions);
            // Create associated object caches but do not put any actual objects...just pagingObjectTypeIds
            prepareEmptyCache(nodeListOptions, associatedObjects, childCountMap, 1,
                    request);
            prepareEmptyCache(nodeListOptions, associatedObjects, parentCountMap, 2,
                    request);
        }

        // Store the counts in the request
        request.setAttribute("DETAIL_PAGE_COUNT_1", childCountMap);
        request.setAttribute("DETAIL_PAGE_COUNT_2", parentCountMap);

        RequestUtil.setChildCacheMap(associatedObjects.getChildObjects(), objectId, request);
        RequestUtil.setParentCacheMap(associatedObjects.getParentObjects(), objectId, request);
        // The selected object can be moved onto a later page here. This runs after the counts and
        // caches are stored but before the paging state is saved at the end, so the saved options
        // reflect any page change.
        if (isActivityView)
        {
            // Below method should only be ran if we're in Activity View
            verifyChildHierarchyObject(params.getContext(), viewId, associatedObjects, request);
        }

        // Each call stores its own body item list under "parent" or "child", so the call order
        // does not change what is cached.
        setBodyDefinitionCache(params, parentCountMap, "parent", tileContext, servletContext, request);
        setBodyDefinitionCache(params, childCountMap, "child", tileContext, servletContext, request);

        String associatedGridPageState = PageStateEnum.PAGING_INFORMATION.getKey(params.getContext().getTypeName(),
                objectId, viewId, SosaClient.getReportingPeriodSelection(request));

        // The key is built from the context type name, object, view and reporting period
        // selection. Paging state is therefore kept separately for each object in each period.
        PageStateClient.setState(associatedGridPageState, associatedObjects.getOptions(), request);
    }

    /**
     * Defines the definitions for the body item
     *
     * @param params
     *            - Parameter
     * @param countMap
     *            - Map containing Count of objects
     * @param associationType
     *            - Type of association (parent or child)
     * @param tileContext
     *            - Tile Context
     * @param servletContext
     *            - Servlet context
     * @param request
     *            - HTTP Servlet Request
     * @throws Exception
     */
    private void setBodyDefinitionCache(PageParameters params, Map<ContentTypeId, Integer> countMap,
            String associationType, ComponentContext tileContext, ServletContext servletContext,
            HttpServletRequest request) throws Exception
    {

        BodyItem bodyItem = null;
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(params);

        PageParameter contextParameter = params.getContext();

        Collection<String> visibleBodyItemFormIds = PageStateUtil.getPageStateCollection(
                PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS, request);
        // With no stored form ids, every non-signature list outside MOE mode uses the hidden
        // container definition.
        if (visibleBodyItemFormIds == null)
        {
            visibleBodyItemFormIds = new ArrayList<String>();
        }

        List<ContentTypeId> bodyObjectTypeIds = new ArrayList<ContentTypeId>(countMap.keySet());
        // Body items follow the order returned by the profile-based sort, not the order of the map
        // keys.
        List<String> bodyObjectTypeNames = getSortedObjectTypeNames(bodyObjectTypeIds, request);

        List<BodyItem> bodyItems = new ArrayList<BodyItem>();
        for (String bodyObjectTypeName : bodyObjectTypeNames)
        {
            PageParameter parentParameter = null;
            PageParameter childParameter = null;
            String newLoadContext = null;

            // Any association type other than "child" or "parent" leaves the load context and both
            // relation parameters null.
            if ("child".equals(associationType))
            {
                newLoadContext = "associated";
                parentParameter = contextParameter;
            }
            else if ("parent".equals(associationType))
            {
                newLoadContext = "associatedParents";
                childParameter = contextParameter;
            }

            String formId = ActivityViewUtil.getAsssociatedObjectListFormId(newLoadContext, bodyObjectTypeName);

            // Determine the begin definitionName
            String bodyTypeDefinitionName = determineBaseDefinitionName(bodyObjectTypeName, associationType,
                    tileContext, visibleBodyItemFormIds.contains(formId));

            // Retrieve the current definition name
            String definitionName = assembleBodyDefinitionName(objectTypeName, bodyObjectTypeName, associationType,
                    bodyTypeDefinitionName);
            ComponentDefinition definition = TilesUtil.getDefinition(definitionName, request, servletContext);

            // A definition is only built the first time its name is missing. It is registered in
            // the tiles factory, so later loads reuse it.
            if (definition == null)
            {
                createBodyDefinition(definitionName, objectTypeName, bodyObjectTypeName, bodyTypeDefinitionName,
                        newLoadContext, request, servletContext);
            }

            PageParameter primaryParameter = PageParameterUtil.assembleParameter(bodyObjectTypeName, request);

            // For children the context object is the parent parameter; for parents it is the child
            // parameter.
            PageParameters parameters = new PageParameters(contextParameter, primaryParameter, childParameter,
                    parentParameter);
            bodyItem = new BodyItem(definitionName, parameters);
            bodyItems.add(bodyItem);
        }

        RequestUtil.setBodyDefinitionListCache(bodyItems, associationType, request);
    }

    /**
     * Verify and adjust the hierarchy object Id if it is present in the Objects List Updated objects Map to contain the
     * object which may have been paged into existence by middle tier.
     *
     * @param contextParameter
     * @param viewId
     * @param associatedObjects
     * @param request
     * @throws Exception
     */
    private void verifyChildHierarchyObject(PageParameter contextParameter, ProfileViewId viewId,
            AssociatedObjects associatedObjects, HttpServletRequest request) throws Exception
    {
        ResourceId parentId = new ResourceId(contextParameter.getObjectId());
        LabelId reportingPeriodId = SosaClient.getReportingPeriodSelection(request);
        try
        {
            // Check for a hint that our currently selected object has disappeared (been paged out of existence)
            // and if so, try hard to bring it back. If we can't find it clear the hint from the Page State
            String associatedObjectUrl = PageStateUtil.getPageState(
                    PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);

            // Nothing is checked unless a selection hint was stored in page state. It is kept
            // URL-encoded, so it is decoded before parsing.
            if (StringUtil.isGood(associatedObjectUrl))
            {
                associatedObjectUrl = URLDecoder.decode(associatedObjectUrl, "UTF-8");
                PageParameters associatedObjectParams = PageParameterUtil.parseUrl(associatedObjectUrl);

                ResourceId currentSelectedObjectId = ResourceUtil.getResourceId(PageParameterUtil
                        .getPrimaryObjectId(associatedObjectParams));
                ContentTypeId objectTypeId = new ContentTypeId(
                        PageParameterUtil.getPrimaryTypeId(associatedObjectParams));

                boolean foundResourceInList = false;
                List<Resource> associatedResources = null;

                if (associatedObjects.getChildObjects() != null)
                {

                    // See if it is already in the current list.
                    // If not, search through the tree to find the child object if necessary. This should mean
                    // the object has been paged out
                    associatedResources = associatedObjects.getChildObjects().get(objectTypeId);
                    if (associatedResources != null)
                    {
                        foundResourceInList = checkIfResourceInObjectsList(currentSelectedObjectId, associatedResources);
                    }

                    if ((associatedResources != null) && (foundResourceInList == false))
                    {
                        ObjectService objectService = HttpContext.getObjectService(request);
                        ObjectProfileId objectProfileId = getObjectProfileId(request);
                        LabelId assignedAggregationLabelId = SosaClient.getReportingPeriodSelection(request);
                        int associationType = 1;
                        int pageNumber = 1;

                        NodeListOptions childOptions = new NodeListOptions();

                        childOptions.setPagingMode(3);
                        List<ContentTypeId> childObjectTypeIds = new ArrayList<ContentTypeId>();

                        Set<ContentTypeId> childSet = associatedObjects.getChildObjects().keySet();

                        if (childSet != null)
                        {
                            for (ContentTypeId childId : childSet)
                            {
                                childObjectTypeIds.add(childId);
                            }
                        }

                        ObjectTypeUtil.processNodeListOptions(childObjectTypeIds, associationType,
                                reportingPeriodId, childOptions, pageNumber);

                        // These options start from the first-page settings for every child type.
                        // Only the selected type is then included, and a total count is requested
                        // for it.
                        childOptions.includeContentType(objectTypeId);
                        childOptions.setDoMiddleTierOptionsProcessing(false);
                        if (childOptions.getFindResourceOptions() == null) {
                            HierFindResourceOptions findResourceOptions = new HierFindResourceOptions();
                            childOptions.setFindResourceOptions(findResourceOptions);
                        }
                        childOptions.getFindResourceOptions().setIncludeTotalCount(true);

                        boolean exitPaging = false;
                        // Page 1 was already loaded by the caller, so the search starts at page 2
                        // and moves one page per pass. It stops when the selected object turns up,
                        // or when a page comes back with no list or an empty list for its type.
                        while (exitPaging == false && foundResourceInList == false)
                        {

                            // Get the options for this object type
                            ++pageNumber;
                            ObjectTypePagingOptions currentObjTypePagingOptions = childOptions
                                    .getObjectTypePagingOptions(objectTypeId, associationType);
                            currentObjTypePagingOptions.setPageNumber(pageNumber);
                            childOptions.addObjectTypePagingOptions(currentObjTypePagingOptions);

                            AssociatedObjects pagingAssociatedObjects = objectService.retrieveAssociated(parentId,
                                    viewId, objectProfileId, associationType, ObjectProfileConstants.ViewType.SUB_LIST_TYPE_ID,
                                    assignedAggregationLabelId, childOptions);

                            if (pagingAssociatedObjects.getChildObjects() != null)
                            {

                                // Only the selected type's list is examined on each page; other
                                // types in the response are ignored.
                                List<Resource> resourceList = pagingAssociatedObjects.getChildObjects().get(
                                        objectTypeId);
                                if ((resourceList != null)
                                        && ((resourceList == null) || (resourceList.isEmpty() == false)))
                                {
                                    if (resourceList != null)
                                    {
                                        // Check if the expected resource is in the list.
                                        foundResourceInList = checkIfResourceInObjectsList(currentSelectedObjectId,
                                                resourceList);
                                        // When the object is found, that page's list replaces the
                                        // first-page list for its type. That page's paging options
                                        // also go into the main options, so the grid state saved
                                        // at the end of cacheAssociatedResources points at the
                                        // page holding the selection.
                                        if (foundResourceInList == true)
                                        {
                                            // Walk back up the ranks
                                            NodeListOptions opts = pagingAssociatedObjects.getOptions();
                                            if (opts != null)
                                            {

                                                currentObjTypePagingOptions = opts.getObjectTypePagingOptions(
                                                        objectTypeId, associationType);

                                                if (currentObjTypePagingOptions != null)
                                                {
                                                    associatedObjects.getOptions().addObjectTypePagingOptions(
                                                            currentObjTypePagingOptions);
                                                    associatedObjects.getChildObjects().put(objectTypeId,
                                                            resourceList);
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // No more objects of this type to page through
                                    exitPaging = true;
                                }
                            }
                            else
                            {
                                exitPaging = true;
                            }
                        }
                    }

                    // This branch is also reached when the selected type had no list in the first
                    // load, because the paging search only runs when a list for that type exists.
                    if (foundResourceInList == false)
                    {
                        // The page state hint is cleared first, so a later load does not search
                        // for the same object again.
                        PageStateUtil.clearPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);

                        if (currentSelectedObjectId != null)
                        {
                            ResourceSummary resourceSummary = SosaClient.getSummary(currentSelectedObjectId,
                                    reportingPeriodId, request);
                            String filteredResourceName = resourceSummary.getName();
                            // The alert shows the object's name with its extension removed.
                            RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable(
                                    "com.alert.object.filtered.from.screen",
                                    new String[] { StringUtil.removeExtension(filteredResourceName) },
                                    "/Alerts/Object Filtered", request);
                        }
                    }
                }
            }
        }
        catch (ResourceNotFoundException re)
        {
            // This is very unlikely. The resource was deleted from someplace else or by another user.
            PageStateUtil.clearPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
            LoggerFactory.getLogger().warn(
                    "Resource was not found when trying to alert the user about objects being filtered by the middle tier."
                            + "  It was most probably deleted in another part of the application or by another user.", re);
        }
    }

    /**
     * Matching uses ResourceId equality and stops at the first hit. An empty list returns false.
     */
    private boolean checkIfResourceInObjectsList(ResourceId currentSelectedObjectId, List<Resource> associatedResources)
    {
        boolean foundResourceInList = false;
        for (Resource resource : associatedResources)
        {
            if (resource.getResourceId().equals(currentSelectedObjectId))
            {
                foundResourceInList = true;
                break;
            }
        }
        return foundResourceInList;

    }

    /**
     * Get the list of all the object names from the given type Ids and sort them.
     *
     * @param objectTypeIdsList
     * @param request
     * @return
     * @throws Exception
     */
    private List<String> getSortedObjectTypeNames(List<ContentTypeId> objectTypeIdsList, HttpServletRequest request)
            throws Exception
    {

        // The names come back in the profile's order, one per id, so the list lengths match.
        List<ContentTypeId> objectTypeIds = ActivityViewUtil.sortObjectTypeIdsByProfile(objectTypeIdsList, request);

        List<String> objectTypeNames = new ArrayList<String>();

        for (ContentTypeId typeId : objectTypeIds)
        {
            String objectTypeName = SosaClient.getObjectTypeName(typeId, request);
            objectTypeNames.add(objectTypeName);
        }

        return objectTypeNames;
    }

    /**
     * Initialize tiles cache for use in Detail page
     *
     * @param nodeOptionsAtthisLevel
     * @param associatedObjects
     * @param objectTypeMap
     * @param associationType
     * @param request
     */
    private void prepareEmptyCache(NodeListOptions nodeOptionsAtthisLevel, AssociatedObjects associatedObjects,
            Map<ContentTypeId, Integer> objectTypeMap, int associationType, HttpServletRequest request)
    {
        List<ContentTypeId> objectTypeIds = new ArrayList<ContentTypeId>(objectTypeMap.keySet());
        // Every type is set up for page 1, and total record counts are then filled in from the
        // count map. Each type gets a fresh empty list, replacing any list already stored for it.
        ObjectTypeUtil.processNodeListOptions(objectTypeIds, associationType,
                SosaClient.getReportingPeriodSelection(request), nodeOptionsAtthisLevel, 1); // Assume the middle-tier
                                                                                             // will do the paging.
        // Get child and parent objects refs
        Map<ContentTypeId, List<Resource>> associatedObjectsMap = (associationType == 1) ? associatedObjects
                .getChildObjects() : associatedObjects.getParentObjects();
        for (ContentTypeId objectTypeId : objectTypeIds)
        {
            associatedObjectsMap.put(objectTypeId, new ArrayList<Resource>());
            // Update paging options results
            ObjectTypePagingOptions objectTypePagingOptions = nodeOptionsAtthisLevel.getObjectTypePagingOptions(
                    objectTypeId, associationType);
            objectTypePagingOptions.setTotalRecordCount(objectTypeMap.get(objectTypeId));
        }
    }

    @Override
    protected void setSubNav(PageActionForm actionForm, ComponentContext tileContext, HttpServletRequest request,
            ServletContext servletContext) throws Exception
    {
        // A SOXBusEntity detail page shows the reporting period selection sub-navigation instead
        // of the inherited one.
        if ("SOXBusEntity".equals(actionForm.getObjectTypeName()))
        {
            actionForm.setSubNavigation("busEntity.select.reportingperiod.body");
        }
        else
        {
            super.setSubNav(actionForm, tileContext, request, servletContext);
        }
    }

    private String determineBaseDefinitionName(String objectTypeName, String listType, ComponentContext tileContext,
            boolean visibleBodyItemFormIds) throws Exception
    {

        String definitionName = null;
        String mode = (String) tileContext.getAttribute("mode");
        boolean isActivityView = "moe".equals(mode); // Mode over-ride

        // Signature wins over every other rule, including MOE mode. Outside MOE mode it uses the
        // detail signature list whatever the list type or visibility.
        if (objectTypeName.equals("SOXSignature"))
        {
            // Signature is a special case and won't be listed on the details and shouldn't follow the logic in the else
            // branch
            definitionName = isActivityView ? BASE_DEFINITION_NAME_SIGNATURE_MOE : BASE_DEFINITION_NAME_SIGNATURE_DETAIL;
        }
        else if (isActivityView)
        {
            // Overriding mode for MOEs
            definitionName = BASE_DEFINITION_NAME_MOE;
        }
        else
        {
            // For example, a parent list whose form id is visible uses
            // activityview.parent.associations.list. A visible child list uses
            // activityview.associations.list. Any list whose form id is not visible uses the
            // container definition.
            String baseDefinitionNameDetailVisible = ("parent".equals(listType)) ? BASE_DEFINITION_NAME_PARENT_DETAIL
                    : BASE_DEFINITION_NAME_DETAIL;
            definitionName = (visibleBodyItemFormIds) ? baseDefinitionNameDetailVisible
                    : BASE_DEFINITION_NAME_DETAIL_HIDDEN;
        }

        return definitionName;
    }

    /**
     * Store constants values as scripting variable on the page
     */
    @Override
    protected void setScriptVariables(String objectTypeName, PageActionForm pageActionForm, HttpServletRequest request)
            throws Exception
    {

        super.setScriptVariables(objectTypeName, pageActionForm, request);

        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.required.field.indicator", request);

        // These messages need to be sent to the client for the field dependency JS
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.dependency.state.required", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.dependency.state.not.required", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.dependency.state.editable", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.dependency.state.read.only", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.dependency.state.visible", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.dependency.state.hidden", request);
        // These messages need to be sent to the client for the picklist JS
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.dependency.picklist.values.changed", request);
        RenderScriptVariablesUtil
                .addMessageAsScriptVariable("com.field.dependency.picklist.no.available.values", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.dependency.picklist.invalid.value.removed",
                request);

        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.expand.section", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.collapse.section", request);

        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.show.more", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.show.more.all", request);

        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable(
                "/Activity View/Associated Object Listing Height", request);
        PageStateUtil.addScriptVariable(PageStateEnum.CURRENT_ACTIVITY_VIEW_ID, request);

        // Currency Data for automatic currency conversion
        setCurrencyDataScriptVariables(request);

    }

    /**
     * This method is to set the below information as script code so that the UI JavaScript code can access it when
     * converting from one currency to another. ----- negative prefix negative suffix decimal separator grouping
     * separator grouping size baseCode list <currency code> .. list <# of decimal digits> .. list <Exchange rate>
     *
     * @param request
     * @throws Exception
     */
    private void setCurrencyDataScriptVariables(HttpServletRequest request) throws Exception
    {
        // NumberFormat.getNumberInstance returns a DecimalFormat for the standard JDK locales. For
        // en_US this produces prefix "-", suffix "", decimal ".", grouping "," and grouping size
        // "3".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(getLocale(request));
        String negativePrefix = formatter.getNegativePrefix();
        String negativeSuffix = formatter.getNegativeSuffix();
        String decimalSeparator = Character.toString(formatter.getDecimalFormatSymbols().getDecimalSeparator());
        String groupingSeparator = Character.toString(formatter.getDecimalFormatSymbols().getGroupingSeparator());
        String groupingSize = Integer.toString(formatter.getGroupingSize());

        RenderScriptVariablesUtil.addCurrencyDataScriptVariable("negativePrefix", negativePrefix, request);
        RenderScriptVariablesUtil.addCurrencyDataScriptVariable("negativeSuffix", negativeSuffix, request);
        RenderScriptVariablesUtil.addCurrencyDataScriptVariable("decimalSeparator", decimalSeparator, request);
        RenderScriptVariablesUtil.addCurrencyDataScriptVariable("groupingSeparator", groupingSeparator, request);
        RenderScriptVariablesUtil.addCurrencyDataScriptVariable("groupingSize", groupingSize, request);

        // Code for base currency
        RenderScriptVariablesUtil.addCurrencyDataScriptVariable("baseCode", AdminClient.getBaseCurrency(request)
                .getIsoCode(), request);

        // Add the routine to fetch the list of currencies and for each currency,
        // add the number of fraction digits and exchange rate as script variables
        Map<Currency, ExchangeRate> currencyRatesMap = AdminClient.getEnabledCurrencyRateMap(request);
        Set<Currency> currencySet = currencyRatesMap.keySet();
        // Two variables are written for each enabled currency, keyed by ISO code. For a code EUR
        // they are fd_EUR for fraction digits and ex_EUR for the formatted exchange rate.
        for (Currency currency : currencySet)
        {
            RenderScriptVariablesUtil.addCurrencyDataScriptVariable(
                    "fd_" + currency.getIsoCode(),
                    Integer.toString(currency.getFractionDigits()),
                    request);

            ExchangeRate exchangeRate = currencyRatesMap.get(currency);
            String strExhangeRate = I18NClient.formatNumber(exchangeRate.getRate(), 2, request);
            RenderScriptVariablesUtil.addCurrencyDataScriptVariable("ex_" + currency.getIsoCode(), strExhangeRate,
                    request);
        }
    }

    /**
     * Updates the parameters if necessary.
     *
     * @param params
     * @return
     */
    private PageParameters adjustParameters(PageParameters params, String mode)
    {
        PageParameters newParams = params;

        // The rebuilt parameters carry only the context, as both context and primary. Other
        // entries, such as showSystemFiles, are lost unless they are re-added below.
        if ("view".equals(mode) || "moe".equals(mode))
        {
            // For displaying an Object Detail page, primary and context should be the same. We don't
            // want a primary Id to hang around because the Detail Header is expecting the context
            // Object object ID to be the current selection.
            newParams = new PageParameters(params.getContext(), params.getContext());
        }
       // In other modes newParams is the caller's own object, so this add changes the parameters
       // passed in. The flag is only copied when it reads as true.
       if (StringUtil.isGoodAndTrue(params.get("showSystemFiles"))) {
            newParams.add("showSystemFiles", params.get("showSystemFiles"));
        }

        return newParams;
    }

    /**
     * Creates a tile definition.
     *
     * @param definitionName
     * @param objectTypeName
     * @param bodyObjectTypeName
     * @param bodyTypeDefinitionName
     * @param loadContext
     * @param request
     * @param servletContext
     * @throws Exception
     */
    protected void createBodyDefinition(String definitionName, String objectTypeName, String bodyObjectTypeName,
            String bodyTypeDefinitionName, String loadContext, HttpServletRequest request,
            ServletContext servletContext) throws Exception
    {
        // The base definition must exist, because its attributes, path and controller are read
        // without a null check.
        ComponentDefinition bodyTypeDefinition = TilesUtil
                .getDefinition(bodyTypeDefinitionName, request, servletContext);

        Map<String, String> existingAttributes = bodyTypeDefinition.getAttributes();

        // Create a new map from the existing attributes
        Map<String, String> definitionAttributes = new HashMap<String, String>(existingAttributes);

        definitionAttributes.put("objectType", bodyObjectTypeName);
        definitionAttributes.put("parentObjectType", objectTypeName);
        definitionAttributes.put("tree.node", bodyObjectTypeName);
        definitionAttributes.put("tree.node.parent", objectTypeName);

        // If a new load context supplied, use it
        String currentLoadContext = definitionAttributes.get("load.context");
        // A load context that is not given keeps whatever load.context the base definition had.
        if (StringUtil.isGood(loadContext))
        {
            currentLoadContext = loadContext;
            definitionAttributes.put("load.context", currentLoadContext);
        }
        // Add the applicable loadContext to the bodyItems Tile's FormId. This FormId is needed elsewhere.
        // Absence of a loadContext will lead to conflicting ids
        String formId = bodyObjectTypeName;
        if (StringUtil.isGood(currentLoadContext))
        {
            // For example, load context "associated" and body type SOXSignature give the formId
            // "associatedSOXSignature". Without a load context, two lists of the same type would
            // share one id.
            formId = new StringBuilder(currentLoadContext).append(formId).toString();
        }
        definitionAttributes.put("formId", formId);

        ComponentDefinition definition = new ComponentDefinition(definitionName, bodyTypeDefinition.getPath(),
                definitionAttributes);
        // The controller is copied so the new definition runs the same controller as its base.
        definition.setController(bodyTypeDefinition.getController());
        definition.setControllerType(bodyTypeDefinition.getControllerType());

        OPTilesFactorySet factory = getTilesFactory(request, servletContext);
        factory.putDefinition(definition);
    }

    /**
     * Will not override any existing resourcesMap
     *
     * @param resourcesMap
     * @param allAssociatedTypes
     */
    private void addMissingBuckets(Map<ContentTypeId, List<Resource>> resourcesMap,
            List<ContentTypeId> allAssociatedTypes)
    {
        Set<ContentTypeId> currentTypes = resourcesMap.keySet();

        for (ContentTypeId objectTypeId : allAssociatedTypes)
        {
            // Types that are already present keep their lists. Duplicate types in the input only
            // add a bucket once.
            if (currentTypes.contains(objectTypeId) == false)
            {
                resourcesMap.put(objectTypeId, new ArrayList<Resource>());
            }
        }
    }
}
