package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.AbstractTreeLoaderAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SosaUserContext;
import com.prilaro.apps.sosa.reportingperiod.ReportingPeriodUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Struts tile loader for overview trees. Root nodes come from a per-user OverviewCacheManager held
 * in SosaUserContext. Each node and its descendants become one flat list of TreeNodeActionForm
 * rows.
 */
public class OverviewLoaderAction extends AbstractTreeLoaderAction {
    public static final String REGISTRY_CAPACITY_KEY = "/OpenPages/Applications/GRCM/Caches/Overview Cache Capacity";

    @Override
    protected void doLoad(AbstractActionForm actionForm,
                          ActionErrors errors,
                          ComponentContext componentContext,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          ServletContext servletContext) throws Exception {
        TreeNodeListActionForm treeNodeListActionForm = (TreeNodeListActionForm) actionForm;
        PageParameters parameters = treeNodeListActionForm.getParameters();
        // Parameters already on the form take priority. Only when they are absent are they built
        // from the tile context and request and stored on the form.
        if (parameters == null) {
            parameters = getParameters(componentContext, request);
            treeNodeListActionForm.setParameters(parameters);
        }
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
        treeNodeListActionForm.setObjectTypeName(objectTypeName);
        
        // Initialize cache
        OverviewCacheManager cache = ((SosaUserContext)HttpContext.getUserContext(request)).getOverviewCacheManager();
        // The cache is built once per user context and reused on later loads. It keeps the
        // association set id read when it was created.
        if (cache == null) {
            // Cache not initialized yet
            cache = initializeCache(errors, componentContext, request, servletContext);
            ((SosaUserContext)HttpContext.getUserContext(request)).setOverviewCacheManager(cache);
        }
        
        // Set column headings needed to render overview lists
        List columnHeadings = defineColumnHeadings("Overview", componentContext, request, servletContext);
        // Headings are placed on the form before the base load runs.
        treeNodeListActionForm.setColumnHeadings(columnHeadings);
        
        // createTreeNodeActionFormList reads the cache with no null check. The cache must
        // therefore be in place before this call.
        super.doLoad(treeNodeListActionForm, errors, componentContext, request, response, servletContext);
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeLoaderAction#getNameLabel(javax.servlet.http.HttpServletRequest)
     * 
     * SOSA overview trees have "Name" in the left-most column of each object list
     * 
     */
    protected final String getNameLabel(HttpServletRequest request) throws Exception {
        return BundlePropertyUtil.getSystemFieldNameLabel(request);
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeLoaderAction#createTreeNodeActionFormList(com.prilaro.apps.common.tree.TreeNodeListActionForm, org.apache.struts.action.ActionErrors, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.ServletContext)
     */
    protected void createTreeNodeActionFormList(TreeNodeListActionForm actionForm,
                                                ActionErrors errors,
                                                ComponentContext componentContext,
                                                HttpServletRequest request,
                                                ServletContext servletContext) throws Exception {
        int indent = getIndentInterval(componentContext, request);
        List ancestorNodes = new ArrayList();
        TreeContext treeContext = HttpContext.getTreeContext(request);
        OverviewCacheManager cache = ((SosaUserContext)HttpContext.getUserContext(request)).getOverviewCacheManager();
        String objectTypeName = getObjectTypeName(componentContext, servletContext, request);
        // Root nodes depend on both the primary object type and the selected reporting period.
        List rootNodes = cache.getTrees(objectTypeName, AssessmentClient.getReportingPeriodSelection(request), request);
        // Roots start at level 0 with no ancestors.
        List<TreeNodeActionForm> actionForms = createTreeNodeActionForms(rootNodes, 0, indent, ancestorNodes, treeContext, errors, componentContext, request, servletContext);
        actionForm.setTreeNodeActionForms(actionForms);
    }
    
    /**
     * Initialize cache with selections from overview abstract libraries for the current association.
     * 
     * @param errors - ActionErrors
     * @param componentContext - ComponentContext
     * @param request - HttpServletRequest
     * @param servletContext - ServletContext
     * @throws Exception - thrown if any error occurs while accessing OpenPages resources
     */
    protected OverviewCacheManager initializeCache(ActionErrors errors, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        SetId setId = RequestUtil.getAssociationSetId(request);
        Map objectTypesInOverview = AssessmentClient.getObjectTypesInOverviews(request);
        // Falls back to a capacity of 1000 when the registry yields no value for the key.
        int cacheCapacity = Registry.getIntValue(REGISTRY_CAPACITY_KEY, OverviewCacheManager.DEFAULT_CAPACITY);
        return new OverviewCacheManager(cacheCapacity, setId, objectTypesInOverview);
    }
    
    /**
     * Create action forms for nodes in given tree node list.
     * 
     * @param nodes - List contains ObjectTreeNode instances
     * @param levelIndex - int
     * @param indentInterval - int
     * @param ancestorNodes - List
     * @param treeContext - TreeContext
     * @param errors - ActionErrors
     * @param componentContext - ComponentContext
     * @param request - HttpServletRequest
     * @param servletContext - ServletContext
     * @return List of TreeNodeActionForm instances
     * @throws Exception - thrown if invalid or unexpected tree node is encountered during tree construction
     */
    protected List<TreeNodeActionForm> createTreeNodeActionForms(List nodes, 
                                             int levelIndex, 
                                             int indentInterval, 
                                             List ancestorNodes,
                                             TreeContext treeContext,
                                             ActionErrors errors, 
                                             ComponentContext componentContext,
                                             HttpServletRequest request, 
                                             ServletContext servletContext) throws Exception {
        List<TreeNodeActionForm> actionForms = new ArrayList<>();
        // This is a pre-order walk. A node's row is added before its descendants' rows, so the
        // list runs in display order.
        for (int i=0; i<nodes.size(); i++) {
            ObjectTreeNode node = (ObjectTreeNode)nodes.get(i);
            boolean canCollapse = getCanCollapse(node);
            // The type name and profile type come from the page, not from the node. Every row at
            // every depth therefore uses the same profile type.
            String objectTypeName = getObjectTypeName(componentContext, servletContext, request);
            ProfileObjectType profileObjectType = null;
            if (useObjectProfile(componentContext, request)) {
                profileObjectType = getProfileObjectType(objectTypeName, request);
            }
            TreeNodeActionForm actionForm = createTreeNodeActionForm(node, profileObjectType, "Overview", levelIndex, indentInterval, canCollapse, ancestorNodes, treeContext, errors, componentContext, request, servletContext);
            actionForms.add(actionForm);
            // The ancestor list is copied so that siblings never see each other's entries. Each
            // child receives its parent chain plus this node.
            List newAncestorNodes = new ArrayList(ancestorNodes);
            // createObjectTreeNode is handed the ancestors without this node, since the new entry
            // is this node itself.
            newAncestorNodes.add(TreeUtil.createObjectTreeNode(ancestorNodes, node.getNodeName(), node.getObject()));
            // The ++ changes the loop variable itself, and the decrement after the call restores
            // it. Without that restore, each later sibling would land one level deeper. Roots are
            // at 0, their children at 1 and grandchildren at 2.
            List<TreeNodeActionForm> childActionForms = createTreeNodeActionForms(node.getChildren(), ++levelIndex, indentInterval, newAncestorNodes, treeContext, errors, componentContext, request, servletContext);
            actionForms.addAll(childActionForms);
            levelIndex--;
        }
        return actionForms;
    }
    
    /**
     * Create action form for given tree node.
     * 
     * @param node - TreeNode
     * @param profileObjectType - ProfileObjectType instance or null if object profile is not supported
     * @param objectProfileViewType - String indicating the type of view the object profile is being constructed for or null if the object profile does not support multiple view types
     * @param levelIndex - int
     * @param indentInterval - int
     * @param canCollapse - boolean
     * @param ancestorNodes - List
     * @param treeContext - TreeContext
     * @param errors - ActionErrors
     * @param componentContext - ComponentContext
     * @param request - HttpServletRequest
     * @param servletContext - ServletContext
     * @return TreeNodeActionForm instance
     * @throws Exception - thrown if invalid or unexpected tree node is encountered during tree construction
     */
    protected TreeNodeActionForm createTreeNodeActionForm(TreeNode node, 
                                                          ProfileObjectType profileObjectType, 
                                                          String objectProfileViewType, 
                                                          int levelIndex, 
                                                          int indentInterval, 
                                                          boolean canCollapse, 
                                                          List ancestorNodes,
                                                          TreeContext treeContext,
                                                          ActionErrors errors,
                                                          ComponentContext componentContext, 
                                                          HttpServletRequest request, 
                                                          ServletContext servletContext) throws Exception {
        // The node must be an ObjectTreeNode holding a ResourceSummary. Anything else fails the
        // cast.
        ResourceSummary resourceSummary = (ResourceSummary)((ObjectTreeNode)node).getObject();
        TreeNodeActionForm actionForm = new TreeNodeActionForm(resourceSummary);
    
        this.populateActionForm(actionForm, resourceSummary, componentContext, request);
    
        actionForm.setIndentInterval(indentInterval);
        actionForm.setNodeLevel(levelIndex);
        actionForm.setCanCollapse(canCollapse);
    
        String objectTypeName = AssessmentClient.getObjectTypeName(resourceSummary.getContentTypeId(), request);
        // The node name is set to the object type name, not the object's display name.
        actionForm.setNodeName(objectTypeName);
    
        // The start of the incoming context is kept, and this node's ancestors and object are
        // added. A link then reopens the tree at this node's position.
        TreeContext newTreeContext = TreeUtil.createTreeContext(treeContext.getStart(), ancestorNodes, objectTypeName, resourceSummary);
        actionForm.setTreeContext(newTreeContext);
    
        List<String> icons = getIcons(resourceSummary, componentContext, request);
        actionForm.setIcons(icons);
    
        // Assemble this node's page parameters
        PageParameters everParameters = getParameters(componentContext, request);
        // Each row reuses the page's primary type id, type name and context, but the parameters
        // are built for this node's resource.
        PageParameters parameters = assembleParameters(resourceSummary, everParameters.getPrimary().getTypeId(), PageParameterUtil.getPrimaryTypeName(everParameters), everParameters.getContext(), null, null, request);
        actionForm.setParameters(parameters);
    
        // Folders get no link. Every other object links using its tree context plus its page
        // parameters.
        if (resourceSummary.getIsFolder()) {
            actionForm.setLinkName(false);
        } else {
            // Create link parameters
            Map<String, String> linkParameters = TreeUtil.createLinkMap(newTreeContext);
            // Page parameters are added after the tree-context link map, so they replace any
            // entries with the same key.
            linkParameters.putAll(PageParameterUtil.createMap(parameters));
            actionForm.setLinkParameters(linkParameters);
            actionForm.setLinkName(true);
        }
    
        // Add row elements to action form
        List definitions = getPropertyDefinitionListing(componentContext, request, servletContext);
        // Row cells are filled only when property definitions exist. A null or empty listing
        // leaves the row without column values.
        if (definitions != null && definitions.size() > 0) {
            ResourceFull fullResource = new ResourceFull(resourceSummary, new ArrayList());
            // profileObjectType is null when useObjectProfile returned false for this page.
            if (profileObjectType == null) {
                // Object profile is not used
                setRowElements(actionForm, fullResource, componentContext, servletContext, request);
            } else {
                // Object profile is used
                setRowElements(actionForm, fullResource, profileObjectType, objectProfileViewType, componentContext, servletContext, request);
            }
        }
    
        // Collapsed fully, collapsed one level and undetermined all render as collapsed, so only
        // the expanded states show open.
        boolean isCollapsed = node.isCollapsedFully() || node.isCollapsedOneLevel() || node.isUndetermined();
        actionForm.setCollapsed(isCollapsed);
    
        return actionForm;
    }
    
    /**
     * Gets the name of given object.
     * 
     * @param resourceSummary - ResourceSummary
     * @param levelIndex - int
     * @param componentContext - ComponentContext
     * @param request - HttpServletRequest
     * @return String
     * @throws OpenpagesException - thrown if invalid object id is encountered
     */
    protected String getNodeName(ResourceSummary resourceSummary, int levelIndex, ComponentContext componentContext, HttpServletRequest request) throws OpenpagesException {
        // Returns the object type name; levelIndex and componentContext are not used.
        return AssessmentClient.getObjectTypeName(resourceSummary.getContentTypeId(), request);
    }
    
    /**
     * Gets the lock icon that should be displayed for object.
     * 
     * @param resourceSummary - ResourceSummary
     * @param componentContext - ComponentContext
     * @param request - HttpServletRequest
     * @return lock icon to be displayed for object or empty string if there is no icon
     * @throws Exception - thrown if any error occurs while accessing OpenPages resources
     */
    @Override
    protected String getLockedIcon(ResourceSummary resourceSummary, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        String icon = "";
        // The lock icon is shown only when no reporting period is selected or the selected one is
        // active. Other periods show no lock icon.
        if (AssessmentClient.getReportingPeriodSelection(request) == null || ReportingPeriodUtil.isActivePeriod(request)) {
            icon = super.getLockedIcon(resourceSummary, componentContext, request);
        }
        return icon;
    }

    /**
     * Determine if node in tree can be collapsed.
     * 
     * @param node - ObjectTreeNode
     * @return true if node can be collapsed
     */
    protected boolean getCanCollapse(ObjectTreeNode node) {
        // States 1 and 2 are the expanded states used by OverviewTreeAction. Only an expanded node
        // with no children is not collapsible. A childless node that is collapsed or undetermined
        // stays collapsible.
        boolean canCollapse = true;
        if (node.getChildren().size() == 0 && (node.getState() == 1 
                || node.getState() == 2)) {
            // Is expanded with no children
            canCollapse = false;
        }
        return canCollapse;
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeLoaderAction#getFileIcon(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    protected String getFileIcon(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        return AssessmentClient.getIcon(resource, request);
    }

    /**
     * Gets the content types to be displayed for this tree load
     * 
     * @param objectTypeName - String
     * @param componentContext - ComponentContext
     * @param request - HttpServletRequest
     * @param servletContext - ServletContext
     * @return list of content types
     * @throws Exception - thrown if any error occurs while accessing OpenPages resources
     */
    protected List<ContentTypeId> displayContentTypes(String objectTypeName, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // The content types listed come from the overview configuration for the given object type.
        List<ContentTypeId> contentTypes = SOXConfiguration.getObjectTypesInOverview(objectTypeName, request);
        return contentTypes;
    }
    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeLoaderAction#getLocation(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     * 
     * No location is shown in overview trees
     */
    protected String getLocation(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        // An empty string means overview trees show no location.
        return "";
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeLoaderAction#getIcons(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     * 
     */
    @Override
    protected List<String> getIcons(ResourceSummary resourceSummary, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        return super.getIcons(resourceSummary, componentContext, request);
    }
    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeLoaderAction#setTableText(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.ServletContext)
     */
    protected void setTableText(AbstractActionForm actionForm, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        ComplianceObjectLoaderUtil.setTableText(actionForm, componentContext, request, servletContext);
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeLoaderAction#determineResourceDisplayName(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    protected String determineResourceDisplayName(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        return AssessmentClient.determineObjectDisplayName(resource, request);
    }
    
}
