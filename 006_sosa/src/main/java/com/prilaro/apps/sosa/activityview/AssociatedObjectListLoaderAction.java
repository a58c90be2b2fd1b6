package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.html.SelectOptionWrapper;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.object.AssociatedObjects;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.util.ObjectProfileViewUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaListActionForm;
import com.prilaro.apps.sosa.SosaPropertyListLoaderAction;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.webapp.taglib.aurora.JSEncode;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.util.UrlUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.ObjectTypePagingOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This action populates the properties on the AssociatedObjectListActionForm associated with this action
 * (activity view associated list page section); they are referenced by the associated JSP.
 */
public class AssociatedObjectListLoaderAction extends SosaPropertyListLoaderAction {

    // Tiles used for the Action Menu
    private static final String ACTION_MENU_CHILD = "activityview.child.list.action.menu";

    private static final String ACTION_MENU_PARENT = "activityview.parent.list.action.menu";

    private static final String ACTION_MENU_MOE = "moe.child.list.action.menu";

    private static final String ACTION_MENU_FILE = "activityview.file.list.action.menu";

    private static final String ACTION_MENU_FORM = "activityview.form.list.action.menu";

    /** reflects the value of the content pane component's tile attribute "loadContext" */
    private static final String LOAD_CONTEXT_ASSOCIATED = "associated";

    private static final String LOAD_CONTEXT_ASSOCIATED_PARENT = "associatedParents";

    private static final String ASSOCIATED_OBJECT_URL_PATH = "activityview.detail.association.list.do";

    private static final String ASSOCIATED_PARENT_OBJECT_URL_PATH = "activityview.detail.parent.association.list.do";

    private final JSEncode _encoder = new JSEncode();

    @Override
    @SuppressWarnings({"unchecked"})
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors,
            ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) throws Exception {

        // When the request's load status is false, the method returns before touching the form, so
        // no paging, columns or rows are set.
        if (!RequestUtil.getLoadStatus(request)) {
            return;
        }

        AssociatedObjectListActionForm actionForm = (AssociatedObjectListActionForm) abstractActionForm;
        // Paging values are cleared first so that a grid whose paging options are not found
        // further down does not keep counts from an earlier load.
        actionForm.clearPaging();
        PageParameters parameters = actionForm.getParameters();
        String primaryObjectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
        ContentTypeId primaryObjectTypeId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(parameters));

        List<PropertyTypeId> fieldIds;
        List<String> columnHeadings;

        // Only retrieve full list of associated child types on initial page load, not subsequent ajax reloads.
        if (!ObjectContextUtil.getIsPartialPageRefresh(request)) {
            // The tab list of associated child types is rebuilt only on a full page load. On a
            // partial refresh the form's child type list is not rebuilt here.
            ResourceId parentId = new ResourceId(parameters.getContext().getObjectId());
            setAssociatedChildObjectTypes(parentId, actionForm, request);
        }

        // Set the object type name to retrieve the list view id of the selected object type
        actionForm.setObjectTypeName(primaryObjectTypeName);

        // Set the action form for the action menu based on this object's object type and load context
        setActionMenu(actionForm, primaryObjectTypeId, componentContext, servletContext, request);

        // set the load context
        String loadContext = this.getLoadContext(componentContext);
        // This must run before checkAssociatedObjectUrl below, which reads the load context back
        // from the form to match it against the URL path.
        actionForm.setLoadContext(loadContext);

        String mode = getMode(actionForm, componentContext, request);
        // checkboxes are shown when no mode is set
        if (mode == null) {
            // Any mode value, including "moe", leaves the checkbox flag as the form already holds
            // it.
            actionForm.sethasCheckboxes(true);
        }

        // Determine the profile view to use when populating the grid table:
        ProfileViewId profileViewId = null;
        ProfileObjectType profileObjectType = getProfileObjectType(primaryObjectTypeName, request);


        // In "moe" mode the columns come from the activity view's "Sub-List View" child for this
        // type. A missing child view throws GenericRuntimeException instead of falling back to the
        // list view.
        if (StringUtil.isGood(mode) && "moe".equals(mode)) {

            // check for a MOE View defined on the activity view
            ActivityView activityView = ActivityViewUtil.getActivityView(parameters, request);

            ActivityView childActivityView = activityView.getChildActivityView(primaryObjectTypeId, "Sub-List View");

            if (childActivityView == null) {

                throw new GenericRuntimeException("Unable to locate sub-list view for activity view "
                        + activityView.getAbstractView().getName());
            }

            profileViewId = childActivityView.getAbstractView().getViewId();
        }
        // otherwise use the normal algorithm for determining the profile view to use
        else {
            IProfileView profileView = ObjectProfileViewUtil.getListView(profileObjectType);

            // If the list view hasn't been previously instantiated, create the uninstantiated views and use the
            // list view among them
            if (profileView == null) {
                // The returned views are searched for the first one whose type name is "List",
                // ignoring case.
                List<IProfileView> objectViews = new ArrayList<IProfileView>();
                List<IProfileView> newProfileViews = ObjectProfileUtil.createUninstantiatedViewsAndReturnAll(
                        profileObjectType, "relationship", objectViews, true, request);

                for (IProfileView newProfileView : newProfileViews) {
                    if (newProfileView.getViewTypeName().equalsIgnoreCase("List")) {
                        profileView = newProfileView;
                        break;
                    }
                }
            }
            profileViewId = profileView.getViewId();
        }
        // Included fields and column headings are both derived from the same profile view, so each
        // heading lines up with its field.
        fieldIds = determineIncludedFields(profileViewId, primaryObjectTypeName, componentContext, request);
        columnHeadings = defineColumnHeadings(profileViewId, primaryObjectTypeName, componentContext, request,
                servletContext);
        actionForm.setColumnHeadings(columnHeadings);

        // Populate the list of objects for this grid as ResourceActionForm objects
        setResourceActionForms(actionForm, parameters, profileObjectType, profileViewId, fieldIds, componentContext,
                servletContext, request);

        // Paging properties
        setPagingProperties(actionForm, ActivityViewUtil.getProfileViewId(parameters, request), parameters,
                componentContext, request);

        // Text of the tooltip for help on the object list table, based on the object name
        if (ObjectContextUtil.getIsPartialPageRefresh(request)) {
            // A partial refresh sets the tooltip text from the object type name through
            // ComplianceObjectLoaderUtil. A full load uses the inherited setTableText.
            ComplianceObjectLoaderUtil.setTableText(actionForm.getObjectTypeName(), actionForm, componentContext,
                    request, servletContext);
        } else {
            this.setTableText(actionForm, componentContext, request, servletContext);
        }

        // Form element id is set to the load context plus the selected object type
        actionForm.setFormElementId(loadContext + primaryObjectTypeName);

        // Set the object type icon
        List<String> icons = new ArrayList<String>();
        icons.add(SosaClient.getIcon(primaryObjectTypeId, request));
        actionForm.setIcons(icons);

        // The singular type label is the single argument inserted into both the show and hide
        // messages.
        String objectTypeLabel = I18NClient.getObjectTypeString(primaryObjectTypeId, request).getSingularLabel();
        String hideAssociationsLabel = RequestUtil.getMessage(request, "com.label.hide.associated.object.list",
                new String[]{objectTypeLabel});
        actionForm.setHideAssociationsLabel(_encoder.encode(hideAssociationsLabel));
        String showAssociationsLabel = RequestUtil.getMessage(request, "com.label.show.associated.object.list",
                new String[]{objectTypeLabel});
        actionForm.setShowAssociationsLabel(_encoder.encode(showAssociationsLabel));

        // get the current page state
        String associatedObjectUrl = PageStateUtil.getPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL,
                request);

        // the selected details for an associated object are shown only if the selected object in the associated
        // objects list is of this grid's object type:
        if (checkAssociatedObjectUrl(associatedObjectUrl, actionForm, request)) {
            // The selected node is read from the stored associated pane URL, which was already
            // checked against the tree context and this grid's load context.
            ResourceId selectedChildObjectId = TreeUtil.getCurrentNodeId(associatedObjectUrl);
            RepositoryService service = HttpContext.getRepositoryService(request);

            // find out this object's content type
            ContentTypeSummary selectedContentTypeSummary = service.getContentType(selectedChildObjectId);
            // The selection is kept only when the selected object is of this grid's primary type.
            // Otherwise both values are set to empty strings so another grid's selection is not
            // highlighted here.
            if ((selectedChildObjectId != null)
                    && (primaryObjectTypeId.equals(selectedContentTypeSummary.getContentTypeId()))) {
                actionForm.setSelectedChildObjectId(selectedChildObjectId.toString());
                actionForm.setAssociatedObjectUrl(associatedObjectUrl);
            } else { // invalidate those properties since the selected object's not actually present on our grid:
                actionForm.setSelectedChildObjectId("");
                actionForm.setAssociatedObjectUrl("");
            }
        }

        // The selection is reset only when there are no errors, so after a failed action the
        // submitted checkbox selection stays on the form.
        if (this.getErrors(request).size() == 0) {
            actionForm.setSelectedResources(new String[0]);
        }
    }

    @Override
    protected PageParameter getRowElementContextParameter(PageParameters existingParameters) {
        // Row links take the page's context parameter, that is, the object whose associations are
        // being listed.
        return existingParameters.getContext();
    }

    private void setPagingProperties(AssociatedObjectListActionForm actionForm, ProfileViewId profileViewId,
            PageParameters parameters, ComponentContext componentContext, HttpServletRequest request) {

        String primaryObjectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
        ContentTypeId primaryObjectTypeId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(parameters));
        LabelId reportingPeriodId = SosaClient.getReportingPeriodSelection(request);

        ResourceId rootId = new ResourceId(PageParameterUtil.getContextObjectId(parameters));
        String rootObjectTypeName = PageParameterUtil.getContextTypeName(parameters);
        NodeListOptions options = RequestUtil.getNodeListOptions(rootId, rootObjectTypeName, profileViewId,
                reportingPeriodId, request);

        if (options != null) {

            // The lookup is keyed by type id and association type (1 children, 2 parents). The
            // same type shown in a child grid and in a parent grid therefore pages independently.
            ObjectTypePagingOptions pagingOptions = options.getObjectTypePagingOptions(primaryObjectTypeId,
                    getAssociationType(componentContext));

            if (pagingOptions != null) {

                actionForm.setTotalRecordCount(pagingOptions.getTotalRecordCount());
                actionForm.setPageNumber(pagingOptions.getPageNumber());
                actionForm.setPageSize(pagingOptions.getPageSize());

                // For first record displayed
                if (pagingOptions.getPageNumber() > 0) {

                    // This is the index of the first record on the page. For example, page 3 with
                    // a page size of 5 gives (3 - 1) * 5 + 1 = 11. A page number of 0 or less
                    // leaves it unset.
                    int from = ((pagingOptions.getPageNumber() - 1) * pagingOptions.getPageSize()) + 1;
                    actionForm.setFromPageRecordCount(from);
                }

                TreeContext treeContext = HttpContext.getTreeContext(request);
                Map<String, String> params = TreeUtil.createLinkMap(treeContext);
                // submitAction is dropped so paging links only reload the grid, with
                // partialPageRefresh set. putAll runs last, so the page parameter entries override
                // any matching keys put above.
                params.remove("submitAction");
                params.put("partialPageRefresh", StringConstants.TRUE);
                params.put("pageNumber", String.valueOf(pagingOptions.getPageNumber()));
                params.putAll(PageParameterUtil.createMap(parameters));
                actionForm.setLinkParameters(params);
            }
        }
    }

     @Override
    protected List<Resource> retrieveObjectList(SosaListActionForm actionForm, PageParameters parameters,
            List<PropertyTypeId> fieldIds, ComponentContext context, ServletContext servletContext,
            HttpServletRequest request) throws Exception {

        ContentTypeId associatedContentTypeId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(parameters));
        ResourceId contextObjectId = new ResourceId(PageParameterUtil.getContextObjectId(actionForm.getParameters()));
        String contextObjectTypeName = PageParameterUtil.getContextTypeName(actionForm.getParameters());

        String pageNumStr = null;

        // The page number stored on the request is used only when the form flags a page increment
        // or decrement.
        if (actionForm.getDoesPageNeedToDecremented() || actionForm.getDoesPageNeedToIncremented()) {
            pageNumStr = (String) request.getAttribute("pageNumber");
        }
        if (!StringUtil.isGood(pageNumStr)) {
            // No paging page number available; use the page number that corresponds to what is displayed
            String associatedObjectUrl = PageStateUtil.getPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
            // Otherwise the page is taken from the displayed associated pane URL, after UTF-8
            // decoding. This happens only when that URL's primary type name equals this grid's, so
            // another grid's page number is never reused. With no page number the grid falls back
            // to page 1.
            if (checkAssociatedObjectUrl(associatedObjectUrl, actionForm, request)) {
                String decodedUrl = URLDecoder.decode(associatedObjectUrl, "UTF-8");
                PageParameters associatedObjectParameters = PageParameterUtil.parseUrl(decodedUrl);
                String primaryObjectTypeNameFromUrl = PageParameterUtil.getPrimaryTypeName(associatedObjectParameters);
                String primaryObjectTypeName = PageParameterUtil.getPrimaryTypeName(actionForm.getParameters());
                if (primaryObjectTypeNameFromUrl != null && primaryObjectTypeNameFromUrl.equals(primaryObjectTypeName)) {
                    pageNumStr = UrlUtil.extractParameter(decodedUrl, "pageNumber");
                }
            }
        }

        // A non-numeric pageNumber value makes Integer.parseInt throw NumberFormatException.
        int pageNumber = StringUtil.isGood(pageNumStr) ? Integer.parseInt(pageNumStr) : 1;
        // The resolved page is stored back on the request so createLinkMap can add it to every row
        // link.
        request.setAttribute("pageNumber", String.valueOf(pageNumber));

        ProfileViewId profileViewId = ActivityViewUtil.getProfileViewId(parameters, request);

        NodeListOptions currentOptions = RequestUtil.getNodeListOptions(contextObjectId, contextObjectTypeName,
                profileViewId, SosaClient.getReportingPeriodSelection(request), request);

        int associationType = getAssociationType(context);

        ObjectTypePagingOptions pagingOptions = currentOptions.getObjectTypePagingOptions(associatedContentTypeId,
                associationType);
        if (pagingOptions == null) {
            // The registry page size is read with 5 passed as the default. The new entry is added
            // to currentOptions so this type and association type gets its own paging state.
            int pageSize = Registry.getIntValue("/OpenPages/Applications/GRCM/List View/Page Size", 5);
            pagingOptions = new ObjectTypePagingOptions(associatedContentTypeId, pageNumber, pageSize, associationType);
            currentOptions.addObjectTypePagingOptions(pagingOptions);
        } else {
            pagingOptions.setPageNumber(pageNumber);
        }

        // A fresh options object is sent to the service, not currentOptions. Only in "moe" mode
        // does it receive the paging entries of every type.
        NodeListOptions options = new NodeListOptions();
        options.setPagingMode(3);

        String mode = getMode(actionForm, context, request);

        // MOE forms show a grid for every type, so every paging entry is copied. The tab list is
        // rebuilt from those entries in the map's iteration order.
        if (StringUtil.isGood(mode) && "moe".equals(mode)) {

            // Add paging options for all sub-list object types. MOE multi-entry forms will have list grids for
            // all object types
            //
            Map<String, ObjectTypePagingOptions> optionsMap = currentOptions .getObjectTypePagingOptionsMap();

            List<ContentTypeId> childObjectTypeIds = new ArrayList<ContentTypeId>();
            for (String key : optionsMap.keySet()) {
                options.addObjectTypePagingOptions(optionsMap.get(key));
                childObjectTypeIds.add(optionsMap.get(key).getContentTypeId());
            }
            setAssociatedChildObjectTypes(childObjectTypeIds, (AssociatedObjectListActionForm) actionForm, request);
        }

        List<ContentTypeId> contentTypes = new ArrayList<ContentTypeId>();
        contentTypes.add(associatedContentTypeId);
        LabelId reportingPeriodId = SosaClient.getReportingPeriodSelection(request);
        ObjectTypeUtil.processNodeListOptions(contentTypes, associationType, reportingPeriodId, options, pageNumber);
        options.setDoMiddleTierOptionsProcessing(false);

        // Find options may be absent, and they are created here before total counts are requested
        // on them.
        if (options.getFindResourceOptions() == null) {
            options.setFindResourceOptions(new HierFindResourceOptions()); // default
        }
        options.getFindResourceOptions().setIncludeTotalCount(true);

        ObjectService objectService = HttpContext.getObjectService(request);
        ObjectProfileId profileId = getObjectProfileId(request);

        AssociatedObjects associatedObjects = objectService.retrieveAssociated(contextObjectId, profileViewId, profileId,
                associationType, ObjectProfileConstants.ViewType.SUB_LIST_TYPE_ID, reportingPeriodId, options);

        Map<ContentTypeId, List<Resource>> objectMap = associatedObjects.getObjects(associationType);
        List<Resource> objectList = objectMap.get(associatedContentTypeId);

        // A type with no associated objects yields an empty list instead of null.
        if (objectList == null) {
            objectList = new ArrayList<Resource>();
        }

        return objectList;
    }

    /**
     * Set the types of object that are associated to the supplied object id on the action form for use by the tabbed
     * display.
     *
     * @param primaryObjectId              Id of primary object.
     * @param actionForm                   Action form into which to set associated object types.
     * @throws Exception
     */
    protected void setAssociatedChildObjectTypes(ResourceId primaryObjectId, AssociatedObjectListActionForm actionForm,
            HttpServletRequest request) throws Exception {
        // Association type 1 selects associated children, matching getAssociationType.
        List<ContentTypeId> childObjectTypeIds = ActivityViewUtil.getSortedAssociatedObjectTypeIds(primaryObjectId,
                1, request);
        setAssociatedChildObjectTypes(childObjectTypeIds, actionForm, request);
    }

    /**
     * Set the types of object that are associated to the supplied object id on the action form for use by the tabbed
     * display.
     *
     * @param childObjectTypeIds           child object type ids to use.
     * @param actionForm                   Action form into which to set associated object types.
     * @param request                      Request.
     * @throws Exception                   If an error occurs.
     */
    private void setAssociatedChildObjectTypes(List<ContentTypeId> childObjectTypeIds,
            AssociatedObjectListActionForm actionForm, HttpServletRequest request) throws Exception {

        // Get the types of objects associated to the selected object
        List<SelectOptionWrapper> childObjectTypes = new ArrayList<SelectOptionWrapper>();
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        // Each tab option shows the plural label of the type and submits the type's name.
        for (ContentTypeId objectTypeId : childObjectTypeIds) {
            ContentType objectType = metaDataService.getContentType(objectTypeId);
            // Plural labels
            childObjectTypes.add(new SelectOptionWrapper(I18NClient.getObjectTypeLabel(objectType, true, request),
                    objectType.getName()));
        }

        actionForm.setAssociatedChildObjectTypes(childObjectTypes);
    }

    @Override
    protected Map<String, String> createLinkMap(ComponentContext componentContext, Resource resource,
            String objectTypeName, HttpServletRequest request) throws Exception {

        Map<String, String> linkParameters = super.createLinkMap(componentContext, resource, objectTypeName, request);
        String loadContext = this.getLoadContext(componentContext);

        // Load contexts other than the two matched here keep whatever submitAction the superclass
        // map holds.
        if (LOAD_CONTEXT_ASSOCIATED.equals(loadContext)) {
            linkParameters.put("submitAction", "link");
        } else if (LOAD_CONTEXT_ASSOCIATED_PARENT.equals(loadContext)) {
            linkParameters.put("submitAction", "linkParent");
        }

        // Every row link requests a partial refresh and marks the request as an associated action.
        linkParameters.put("partialPageRefresh", StringConstants.TRUE);
        linkParameters.put("isAssociatedAction", "isAssociatedAction");

        // Pass page number link param if set
        String pageNumStr = (String) request.getAttribute("pageNumber");
        if (StringUtil.isGood(pageNumStr)) {
            linkParameters.put("pageNumber", pageNumStr);
        }

        return linkParameters;
    }

    /**
     * Set the form for the action menu.
     *
     * @param actionForm                  action form
     * @param associatedContentTypeId     associated content type
     * @param componentContext            component context
     * @param servletContext              servlet context
     * @param request                     http request
     * @throws Exception                  if parameters are bad
     */
    protected void setActionMenu(AssociatedObjectListActionForm actionForm, ContentTypeId associatedContentTypeId,
            ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request)
            throws Exception {

        String loadContext = this.getLoadContext(componentContext);
        String mode = getMode(actionForm, componentContext, request);

        ContentTypeSummary objectType = SosaClient.getObjectType(associatedContentTypeId, request);

        // The menu is chosen in this order: SOXDocument files, then types with a non-default JSP,
        // then "moe" mode, then the plain child menu. Other load contexts leave the menu
        // definition and context unchanged.
        if (LOAD_CONTEXT_ASSOCIATED.equals(loadContext)) {
            actionForm.setActionMenuContext("child");

            if (SOXConfiguration.getObjectTypeId("SOXDocument", request).equals
                    (associatedContentTypeId)) {
                actionForm.setActionMenuDefinition(ACTION_MENU_FILE);
            } else if (!SOXUtil.usesDefaultJsp(objectType, request)) {
                actionForm.setActionMenuDefinition(ACTION_MENU_FORM);
            } else if ("moe".equals(mode)) {
                actionForm.setActionMenuDefinition(ACTION_MENU_MOE);
            } else {
                actionForm.setActionMenuDefinition(ACTION_MENU_CHILD);
            }

        } else if (LOAD_CONTEXT_ASSOCIATED_PARENT.equals(loadContext)) {
            actionForm.setActionMenuDefinition(ACTION_MENU_PARENT);
            actionForm.setActionMenuContext("parent");
        }
    }

    /**
     * Always returns null. The single icon for the whole grid is stored on the form in doLoad.
     */
    protected String getContentTypeIcon(ResourceSummary summary, ComponentContext context, HttpServletRequest request)
            throws Exception {
        // NOOP there is only one icon set for every row in this grid, set in action form.
        return null;
    }

    /**
     * Any load context other than "associated", including null, counts as 2 (parents).
     */
    private int getAssociationType(ComponentContext context) {
        String loadContext = this.getLoadContext(context);
        // 1: associated children, 2: associated parents
        return LOAD_CONTEXT_ASSOCIATED.equals(loadContext) ? 1 : 2;
    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new AssociatedObjectListActionForm();
    }

    /**
     * Check that the supplied associatedObjectUrl is valid; it must be consistent with the current tree context, and
     * must support the same load context existing in the supplied action form. Basically this code is checking that the
     * associated object grid can support the selected url.
     *
     * @param associatedObjectUrl the url to validate, which should be non-empty.
     * @param abstractActionForm  action form
     * @param request             http request (used to check tree context).
     * @return true if the URL is valid and consistent with the current tree context, false otherwise.
     */
    private boolean checkAssociatedObjectUrl(String associatedObjectUrl, AbstractActionForm abstractActionForm,
            HttpServletRequest request) {

        // An empty URL cannot describe a selection, so it is rejected.
        if (!StringUtil.isGood(associatedObjectUrl)) {
            return false;
        }

        if (!TreeUtil.isUrlConsistentWithCurrentTreeContext(associatedObjectUrl, request)) {
            return false;
        }

        AssociatedObjectListActionForm actionForm = (AssociatedObjectListActionForm) abstractActionForm;
        String loadContext = actionForm.getLoadContext();
        // Only the part before '?' is compared. For example,
        // "activityview.detail.association.list.do?x=1" is accepted only in the "associated" load
        // context. Paths other than the two known ones are accepted in every load context.
        String associatedUrlPath = associatedObjectUrl.indexOf("?") == -1 ? associatedObjectUrl : associatedObjectUrl
                .substring(0, associatedObjectUrl.indexOf("?"));

        if (ASSOCIATED_OBJECT_URL_PATH.equals(associatedUrlPath)) {
            return LOAD_CONTEXT_ASSOCIATED.equals(loadContext);
        } else if (ASSOCIATED_PARENT_OBJECT_URL_PATH.equals(associatedUrlPath)) {
            return LOAD_CONTEXT_ASSOCIATED_PARENT.equals(loadContext);
        }

        return true;
    }
}
