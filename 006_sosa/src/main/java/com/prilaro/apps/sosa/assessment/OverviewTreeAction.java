package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.ResourceDataCache;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaTreeAction;
import com.prilaro.apps.sosa.SosaUserContext;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * Overview tree actions are all shared and all local even though they act on
 * an OverviewCacheManager for the tree expand and collapse.  The expand and
 * collapse methods in this class are special to the Overview tree and deal 
 * with the GRCM specific functionality of the OverviewCacheManager.
 *
 */
public class OverviewTreeAction extends SosaTreeAction {

    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleLink(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected ActionForward handleLink(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        ActionForward af = super.handleLink(actionForm, mapping, errors, request);
        // The forward is chosen only when the base link handling reported no errors. Otherwise the
        // base forward is returned.
        if (errors.size() < 1) {
            // Determine forward to use
            String nodeTypeKey = RequestUtil.getValue(request, "currentNode");
            // currentNode names the request parameter holding the clicked node's id. A missing or
            // blank value ends the request with IllegalStateException.
            if (!StringUtil.isGood(nodeTypeKey)) {
                throw new IllegalStateException("Current node type is not specified");
            }
            String objectTypeName = TreeUtil.extractNodeTypeName(nodeTypeKey);
            
            // By default the forward name is the object type name itself. Each type without
            // special handling needs a forward of that name, and findForward returns null when
            // none exists.
            String forwardKey = objectTypeName;
            
            // Check for display type
            if ("SOXBusEntity".equals(objectTypeName)) {
                forwardKey = "icdocument";
            } else {
                if (SOXUtil.isComplianceObject(objectTypeName, request)) {
                    forwardKey = "icdocument";
                } else {
                    // The object's id is the value of the parameter named by nodeTypeKey.
                    String id = RequestUtil.getValue(request, nodeTypeKey);
                    if (StringUtil.isGood(id)) {
                        ResourceId objectId = StringUtil.stringToResourceId(id);
                        ResourceSummary object = AssessmentClient.getSummary(objectId, AssessmentClient.getReportingPeriodSelection(request), request);
                        if (SOXUtil.isCustomForm(object, request)) {
                            forwardKey = "form";
                        }
                    }
                }
            }
            
            af = mapping.findForward(forwardKey);
        }
        return af;
    }
    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleExpand(com.prilaro.apps.common.tree.TreeNodeListActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    protected ActionForward handleExpand(TreeNodeListActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        // 1: expanded one level
        return handleNodeAction(1, actionForm, mapping, errors, request);
    }

    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleExpandSelection(com.prilaro.apps.common.tree.TreeNodeListActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    protected ActionForward handleExpandSelection(TreeNodeListActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        // Defaults to expanding one level. State 2, full expansion, is used only when the target
        // node allows it.
        int state = 1;
        if (canExpandFully(actionForm.getActionTreePath(), request)) {
            // 2: expanded fully
            state = 2;
        }
        return handleNodeAction(state, actionForm, mapping, errors, request);
    }
    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleExpandAll(com.prilaro.apps.common.tree.TreeNodeListActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    protected ActionForward handleExpandAll(TreeNodeListActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        // Expand all uses the same state as full expansion of a selected node.
        return handleNodeAction(2, actionForm, mapping, errors, request);
    }

    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleCollapse(com.prilaro.apps.common.tree.TreeNodeListActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    protected ActionForward handleCollapse(TreeNodeListActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        // 3: collapsed one level
        return handleNodeAction(3, actionForm, mapping, errors, request);
    }

    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleCollapseSelection(com.prilaro.apps.common.tree.TreeNodeListActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    protected ActionForward handleCollapseSelection(TreeNodeListActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        // 4: collapsed fully
        return handleNodeAction(4, actionForm, mapping, errors, request);
    }

    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleCollapseAll(com.prilaro.apps.common.tree.TreeNodeListActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    protected ActionForward handleCollapseAll(TreeNodeListActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        // Collapse all uses the same state as collapsing a selection fully.
        return handleNodeAction(4, actionForm, mapping, errors, request);
    }
    
    /**
     * Handle given node action to expand or collapse the current hierarchy.
     * 
     * @param nodeState - int for target new node state
     * @param actionForm - TreeNodeListActionForm that originated this request
     * @param mapping - ActionMapping from action servlet
     * @param errors - ActionErrors
     * @param request - HttpServletRequest
     * @return ActionForward to use for Struts framework
     * @throws Exception - thrown if unexpected error occurs
     */
    protected ActionForward handleNodeAction(int nodeState, TreeNodeListActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        
        OverviewCacheManager cache = ((SosaUserContext)HttpContext.getUserContext(request)).getOverviewCacheManager();
        if (cache == null) {
            // Tree actions never create the cache; only the overview loader does. Acting before a
            // load fails here.
            throw new IllegalStateException("Overview cache has not been initialized");
        }
        
        String overviewType = getOverviewType(request);
        
        String objectIdPath = actionForm.getActionTreePath();
        
        // The new state is stored in the cache, keyed by overview type, node path and reporting
        // period.
        cache.updateNodeState(overviewType, objectIdPath, nodeState, AssessmentClient.getReportingPeriodSelection(request), request);
        
        // Returns to the input page so the loader re-renders from the updated cache.
        return mapping.getInputForward();
    }
    
    /**
     * Determine if fully expanding option can be used with given tree node.
     * 
     * @param objectIdPath - String path to node that is being expanded as returned from TreeNodeActionForm.getActionTreePath()
     * @param request - HttpServletRequest
     * @return true if fully expanding option can be used with given tree node
     * @throws Exception - thrown if given path is invalid or unexpected error occurs while accessing OpenPages resources
     */
    private boolean canExpandFully(String objectIdPath, HttpServletRequest request) throws Exception {
        List<ObjectId> objectIds = TreeUtil.parseResourceIdNodePath(objectIdPath);
        // The last id in the path is the node being expanded. An empty path fails here, and every
        // id in it is expected to be a ResourceId.
        ResourceId resourceId = (ResourceId)objectIds.get(objectIds.size()-1);
        ResourceSummary summary = AssessmentClient.getSummary(resourceId, AssessmentClient.getReportingPeriodSelection(request), request);
        return AssessmentClient.canExpandSelection(summary, request);
    }
    
    /*
     * (non-Javadoc)
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleRefresh(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
    protected ActionForward handleRefresh(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        // Refresh installs a fresh resource data cache for the request. It reloads the
        // object-types map into the existing overview cache instead of replacing that cache.
        ResourceDataCache resourceDataCache = AssessmentClient.initializeResourceDataCache();
        HttpContext.setResourceDataCache(resourceDataCache, request);
        OverviewCacheManager overviewCacheManager = ((SosaUserContext)HttpContext.getUserContext(request)).getOverviewCacheManager();
        if (overviewCacheManager == null) {
            throw new IllegalStateException("Overview cache has not been initialized");
        }
        Map objectTypesInOverview = AssessmentClient.getObjectTypesInOverviews(request);
        overviewCacheManager.setObjectTypesInOverview(objectTypesInOverview);
        return mapping.getInputForward();
    }
    
    /**
     * Get type of overview that is currently being worked with.
     * 
     * @param request - HttpServletRequest
     * @return String containing definition object type name
     */
    protected String getOverviewType(HttpServletRequest request) {
        TreeContext treeContext = HttpContext.getTreeContext(request);
        // The overview type is parsed from the start of the current tree context.
        String overviewType = SOXUtil.parseObjectTypeName(treeContext.getStart());
        return overviewType;
    }
}
