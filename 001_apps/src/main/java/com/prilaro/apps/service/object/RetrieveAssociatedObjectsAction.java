/*
 * Builds a tree of resources associated with a root object, following the hierarchy of views in an
 * object profile. The constructor stores its inputs and resolves the root view through init.
 * process fetches the root resource, then buildNode recurses through each child view, searching
 * for matching resources beneath the current node and attaching them in object-type order. A
 * running count checked against determineMaximumObjects limits the tree's total size. postProcess
 * attaches the paging options and returns the tree, so it must be called after process.
 */
package com.prilaro.apps.service.object;

import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.service.AbstractServiceAction;
import com.prilaro.apps.service.util.ApplicationServiceConstants;
import com.prilaro.apps.service.util.ObjectProfileUtil;
import com.prilaro.apps.service.util.ObjectProfileViewUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.ObjectTypePagingOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.QuerySortOrder;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Retrieves list of associated object instances for a specific type.
 */
class RetrieveAssociatedObjectsAction extends AbstractServiceAction {

    /**
     * The resource id of the resource to retrieve.
     */
    protected final ResourceId _rootObjectId;

    /**
     * The id of the object registry view.
     */
    protected final ProfileViewId _viewId;

    /**
     * The id of the object profile.
     */
    protected final ObjectProfileId _profileId;

    /**
     * the setId restricting the object list to retrieve.
     */
    protected final SetId _setId;

    /**
     * The view types to filter by
     */
    protected final List<ViewTypeId> _viewTypes;

    /**
     * The root object registry view.
     */
    protected IProfileView _rootView;

    /**
     * The processed resource.
     */
    protected ResourceNode _retrievedObject;

    /**
     * User preferences to control paging.
     */
    protected NodeListOptions _nodeListOptions;

    /**
     * The id of the reporting period to restrict resources by
     */
    protected LabelId _reportingPeriodId;

    /**
     * Passed as the fallback to the registry lookup in determineMaximumObjects and then parsed as
     * an integer, so it must stay numeric.
     */
    private static final String DEFAULT_MAX_RESULTS = "500";

    /**
     * Protected constructor.
     *
     * @param rootObjectId      The resource id.
     * @param viewId            The view id.
     * @param profileId         The object profile id.
     * @param viewTypes         The view types to filter by.
     * @param reportingPeriodId The reporting period id.
     * @param nodeListOptions   The paging options.
     * @param setId             The set id.
     * @param session           The OpenPages session.
     * @throws OpenpagesException
     */
    protected RetrieveAssociatedObjectsAction(ResourceId rootObjectId, ProfileViewId viewId,
    		ObjectProfileId profileId, List<ViewTypeId> viewTypes, LabelId reportingPeriodId,
    		NodeListOptions nodeListOptions, SetId setId, OpenpagesSession session) throws OpenpagesException {
        super(session);

        _rootObjectId = rootObjectId;
        _viewId = viewId;
        _profileId = profileId;
        _viewTypes = viewTypes;
        _setId = setId;
        _reportingPeriodId = reportingPeriodId;
        _nodeListOptions = nodeListOptions;

        // Must run after _viewId and _profileId are assigned, because init resolves _rootView from
        // them, and both process and determineMaximumObjects dereference _rootView.
        init();
    }

    @Override
    public boolean validate() throws OpenpagesException {
        // nothing to do at this point
        return true;
    }

    @Override
    public void preProcess() throws OpenpagesException {
        // nothing to do at this point
    }

    @Override
    public final void process() throws OpenpagesException {

        RepositoryService service = _session.getRepositoryService();

        // get the requested top-level resource node
        ResourceNode node = new ResourceNode();

        ResourceOptions options = new ResourceOptions();
        options.setIncludeLocks(true);
        // Requests every field of the root view, so the root resource carries the same properties
        // the view displays.
        options.setReturnProperties(ObjectProfileViewUtil.getAllFieldsForView(_rootView, _profileId, _session));
        options.setRetrieveLargeTextData(true);

        // if set, add the report period to restrict resources to
        if (_reportingPeriodId != null) {
            options.setLabelId(_reportingPeriodId);
        }

        node.setResource(service.getResource(_rootObjectId, options));
        // The limit counts every resource in the tree below the root, not the root itself; the
        // count buildNode returns is not needed here.
        int maxResults = determineMaximumObjects();

        buildNode(node, _rootView, maxResults);

        // set results to member variable
        _retrievedObject = node;

        this.bActionProcessed = true;
    }

    @Override
    public ResourceNode postProcess() throws OpenpagesException {
    	// _retrievedObject is only assigned in process, so this requires process to have run
    	// first.
    	_retrievedObject.setNodeListOptions(_nodeListOptions);

        return _retrievedObject;  // return new tree of processed data
    }

    /**
     * Returns how many resources were added below node, descendants included, while staying within
     * maxResources, which is the budget for this subtree. Example: with a budget of 500, a child
     * view returns 10 resources and each of them has 5 descendants, so the method returns 10 + 50
     * = 60.
     */
    private int buildNode(final ResourceNode node, final IProfileView view, int maxResources) throws OpenpagesException {

        RepositoryService repService = _session.getRepositoryService();
        SearchService srchService = _session.getSearchService();
        AdminService adminService = _session.getAdminService();
        MetaDataService metaDataService = _session.getMetaDataService();
        int resourceCount = 0;

        // The TreeMap sorts the groups by object order, so children attach in ascending object
        // order whatever the order of the child views; a later view with the same object order
        // replaces the earlier view's list.
        Map<Integer, List<ResourceNode>> nodeMap = new TreeMap<Integer, List<ResourceNode>>();
        List<ProfileViewId> childIds =  view.getChildViewIds();
        for (ProfileViewId childId : childIds) {
            // Recomputed for each child view, so each search only gets the budget that its earlier
            // siblings and their subtrees left.
            int remainingCount = maxResources - resourceCount;

            IProfileView childView = ObjectProfileViewUtil.getView(childId, _profileId, _session);

            // skip the view if not in supported views filter
            if (_viewTypes != null && !_viewTypes.contains(childView.getViewTypeId())) {
                // A skipped view uses none of the budget; a null filter lets every view through.
                continue;
            }

            HierFindResourceOptions hierOptions = new HierFindResourceOptions();
            hierOptions.setIsTopDown(true);
            hierOptions.setSetId(_setId);
            hierOptions.setIncludeCustomProperties(true);
            hierOptions.setIncludeLocks(true);
            hierOptions.setLabelId(_reportingPeriodId);
            hierOptions.setCheckAclFor(1);

            // ask for one additional resource to detect exceeding the limit
            hierOptions.setMaxResults(remainingCount + 1);

            ProfileObjectType objectType = adminService.getObjectProfileObjectType(_profileId, childView.getObjectTypeId());

            hierOptions.setReturnProperties(ObjectProfileViewUtil.getAllFieldsForView(childView, _profileId, _session));
            hierOptions.setIsMaterializeLargeText(true);

            hierOptions.setReturnType(objectType.getContentTypeId());

            if (_nodeListOptions != null) {

                // determine the paging options for each object type
                if (_nodeListOptions.isDoMiddleTierOptionsProcessing()) {
                    List<ContentTypeId> objectTypes = new ArrayList<ContentTypeId>(1);
                    objectTypes.add(objectType.getContentTypeId());

                    // Fills in the paging options for this single content type in the children
                    // direction before they are read below.
                    ObjectTypeUtil.processNodeListOptions(objectTypes, ApplicationServiceConstants.ASSOCIATED_CHILDREN, _reportingPeriodId, _nodeListOptions, 1);
                }

                ObjectTypePagingOptions pagingOptions = _nodeListOptions.getObjectTypePagingOptions(objectType.getContentTypeId(), ApplicationServiceConstants.ASSOCIATED_CHILDREN);
                // Cleared before the search and overwritten with the real total after
                // findResources returns.
                pagingOptions.setTotalRecordCount(-1);

                hierOptions.setResultsPerPage(pagingOptions.getPageSize());
                hierOptions.setPageNum(pagingOptions.getPageNumber());
                hierOptions.setPagingOn(true);
            }

            // Scopes the search to the current node and adds its content type as a criterion, so
            // results are found from this node downward.
            hierOptions.setScopeResourceId(node.getResourceId());
            ContentTypeCriteria rootCTC = new ContentTypeCriteria(node.getResource().getContentTypeId());
            hierOptions.addCriteria(rootCTC);

            // merge any query included in the view
            QueryDefinitionListOptions qdOptions = new QueryDefinitionListOptions();
            qdOptions.setProfileViewId(childId);
            List<QueryDefinition> qdList = srchService.getQueryDefinitions(qdOptions);
            if (qdList != null && qdList.size() > 0) {
                // Only the first query definition attached to the view is used; its criteria are
                // appended after the root criterion.
                HierFindResourceOptions qdHierOptions = (HierFindResourceOptions) qdList.get(0).getOptions();
                for (ContentTypeCriteria ctc : qdHierOptions.getCriteriaList()) {
                    hierOptions.addCriteria(ctc);

                    // resolve the query conditions for the current user
                    String userName = _session.getInfo().getUserName();
                    Actor actor = _session.getSecurityService().getActor(userName);

                    for (Condition condition : ctc.getConditions()) {
                        // Conditions are resolved against the current user's actor, for the
                        // criterion's content type and this profile.
                        FilterUtil.dealWithConditions(condition, ctc.getContentTypeId(), actor, _profileId, adminService);
                    }
                }
            }

            // add any content type criteria for paths in the view
            for (ContentTypeCriteria pathCTC : buildPathCriteriaList(childView)) {
                // A path criterion is dropped when a criterion for the same content type already
                // exists, whether it came from the root or from the view query, and its parent
                // associations are then not merged in.
                List<ContentTypeCriteria> ctcList = hierOptions.getCriteriaList();

                // only add the CTC if not already in the list of CTC
                boolean addCTC = true;
                for (ContentTypeCriteria ctc : ctcList) {
                    if (pathCTC.getContentTypeId().equals(ctc.getContentTypeId())) {
                        addCTC = false;
                        break;
                    }
                }

                if (addCTC) {
                    if (pathCTC.getContentTypeId().equals(hierOptions.getReturnType())) {
                        // Example: for the path 10/20 with return type 20, recursion is turned off
                        // for 20, so only matches reached through the given path count.
                        pathCTC.setRecurseContentType(false);
                    }

                    hierOptions.addCriteria(pathCTC);
                }
            }

            // add every sort order set in the view
            String orderList = childView.getExtendedAttribute(IProfileView.AttributeType.SORT_ORDER);
            if (orderList != null) {
                 // The attribute holds comma-separated propertyId:direction pairs, and the
                 // direction is stored incremented by one. Example: "123:0,456:1" sorts by 123
                 // with 1 and then by 456 with 2. Entries without exactly two parts are skipped,
                 // and non-numeric parts throw NumberFormatException.
                 String[] orders = orderList.split(",");
                 for (String order : orders) {
                	String[] orderComponents = order.split(":");
                    if (orderComponents.length == 2) {
                        hierOptions.addSortOrder(new QuerySortOrder(objectType.getContentTypeId(), new PropertyTypeId(Long.parseLong(orderComponents[0])), 
                        													Integer.parseInt(orderComponents[1]) + 1));
                    }
                 }
            }

            // check registry for add'l sort order.
            if(Registry.getBooleanValue("/OpenPages/Applications/GRCM/List View/Sort By Modification Date", false)) {
                // When the registry flag is on, a sort on the system field Last Modification Date
                // is appended with the value 2, after any sort orders from the view.
                BundleTypeId bundleTypeId = metaDataService.getBundleTypeId("System Fields");
                PropertyTypeId lastModifiedPropTypeId = metaDataService.getPropertyTypeId(bundleTypeId, "Last Modification Date");
                QuerySortOrder sortOrder = new QuerySortOrder(objectType.getContentTypeId(), lastModifiedPropTypeId, 2);
                hierOptions.addSortOrder(sortOrder);
            }

            List<Resource> resources = repService.findResources(hierOptions);            

            if (_nodeListOptions != null) {
                ObjectTypePagingOptions pagingOptions = _nodeListOptions.getObjectTypePagingOptions(objectType.getContentTypeId(), ApplicationServiceConstants.ASSOCIATED_CHILDREN);
                if (pagingOptions != null) {
                    // The cast exposes the total match count across all pages, which page
                    // navigation needs; resources.size() only covers the returned page.
                    pagingOptions.setTotalRecordCount(((FindResourceList) resources).getTotalResultCount());
                }
            }

            // check the number of resources processed so far
            if (resources.size() > remainingCount) {
                // Reached only when the search returned the extra resource asked for, meaning this
                // subtree would pass the limit.
                throw new InvalidStateException(InvalidStateException.OBJECT_VIEW_TOO_MANY_RESOURCES);
            }

            resourceCount += resources.size();
            // Updated before recursing, so the first child's subtree already excludes this level's
            // resources from its budget.
            remainingCount = maxResources - resourceCount;

            // collect all resources in a list
            List<ResourceNode> nodeList = new ArrayList<ResourceNode>();
            for (Resource resource : resources) {
                ResourceNode childNode = new ResourceNode();
                childNode.setResource(resource);

                // Recursing with childView means each level of the tree follows the next level of
                // the view hierarchy; the returned count includes all nested descendants.
                resourceCount += buildNode(childNode, childView, remainingCount);
                remainingCount = maxResources - resourceCount;

                nodeList.add(childNode);
            }
            // The object order comes from the profile object type, not from the child view's
            // position.
            nodeMap.put(objectType.getObjectOrder(), nodeList);
        }

        // enable sorting when adding the sub-hierarchy resources, keeps data sorted
        node.enableSorting(true);

        // Iterates in ascending object order; with sorting enabled on the node, addAssociation
        // keeps each group's data sorted.
        for (Integer order : nodeMap.keySet()) {
            for (ResourceNode childNode : nodeMap.get(order)) {
                node.addAssociation(childNode);
            }
        }

        // The count includes this level and all levels below, and callers add it to their own
        // running totals.
        return resourceCount;
    }

    /**
     * Builds one criterion per distinct content type found in the view's paths: comma-separated
     * paths of slash-separated numeric ids. Each type links to the type before it in every path.
     * Example: "10/20/30,10/40" gives 10 with no parents, 20 with parent 10, 30 with parent 20,
     * and 40 with parent 10. The values come from a HashMap, so their order is not defined.
     */
    private static Iterable<ContentTypeCriteria> buildPathCriteriaList(final IProfileView view) {
        String pathList = ObjectProfileUtil.getObjectTypePaths(view);

        if (pathList == null) {
            // Views without object type paths add no criteria.
            return Collections.emptyList();
        }

        Map<ContentTypeId, ContentTypeCriteria> ctcMap = new HashMap<ContentTypeId, ContentTypeCriteria>();
        for (String path : pathList.split(",")) {
            ContentTypeId parentId = null;

            for (String ctStr : path.split("/")) {
                ContentTypeId ctId = new ContentTypeId(Long.valueOf(ctStr));

                // add the criteria for the object type id if missing
                if (!ctcMap.containsKey(ctId)) {
                    ctcMap.put(ctId, new ContentTypeCriteria(ctId));
                }

                // append any parent association
                if (parentId != null && !ctcMap.get(ctId).getParentAssociations().contains(parentId)) {
                    ctcMap.get(ctId).addParentAssociation(parentId);
                }

                // The first element of each path gets no parent, because parentId is reset for
                // every path.
                parentId = ctId;
            }
        }

        return ctcMap.values();
    }

    private void init() throws OpenpagesException {
        _rootView = ObjectProfileViewUtil.getView(_viewId, _profileId, _session);
    }

    private int determineMaximumObjects() {
        int max = Integer.MAX_VALUE - 1;    // leaves room for the one additional resource requested per search

        // on the sub-hierarchy view, restrict to "Maximum Resources" registry setting
        if (_rootView.getViewTypeName().equals("Sub-Hierarchy View")) {
            // Only the root view's type is checked, so the limit applies to the whole tree built
            // from a Sub-Hierarchy View. A non-numeric registry value throws
            // NumberFormatException.
            max = new Integer(Registry.getStringValue("/OpenPages/Applications/GRCM/Activity Views/Maximum Resources", DEFAULT_MAX_RESULTS));
        }

        return max;
    }

    /**
     * Returns the view's field ids followed by any controller fields of dependencies on those
     * fields that are not already listed. Each controller is added once. Example: a view with
     * fields A and B, where B depends on controller C, yields A, B, C. The cast requires a
     * FieldView and throws ClassCastException for any other view.
     */
    private List<PropertyTypeId> getFieldIdsForView(final IProfileView profileView) throws OpenpagesException {
        FieldView fieldView = (FieldView) profileView;

        List<PropertyTypeId> viewFields = new ArrayList<PropertyTypeId>();
        List<PropertyTypeId> controllerFields = new ArrayList<PropertyTypeId>();

        for (ProfileFieldOrder order : fieldView.getFields()) {
            viewFields.add(order.getPropertyTypeId());
        }

        ProfileObjectType objectType = _session.getAdminService().getObjectProfileObjectType(_profileId, fieldView.getObjectTypeId());
        MetaDataService metaDataService = _session.getMetaDataService();

        List<Dependency> dependencies = metaDataService.getDependencies(objectType.getContentTypeId());
        for (Dependency dependency : dependencies) {
            if (viewFields.contains(dependency.getPropertyTypeId())) {
                for (Controller controller : dependency.getControllers()) {
                    if (!controllerFields.contains(controller.getPropertyTypeId()) && !viewFields.contains(controller.getPropertyTypeId())) {
                        controllerFields.add(controller.getPropertyTypeId());
                    }
                }
            }
        }

        viewFields.addAll(controllerFields);

        return viewFields;
    }
}
