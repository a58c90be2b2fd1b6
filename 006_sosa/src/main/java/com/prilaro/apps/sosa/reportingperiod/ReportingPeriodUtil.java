package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.tiles.SOXTilesConstants;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;

/**
 * ReportingPeriodUtil
 * 
 */

public class ReportingPeriodUtil {
	/**
	 * Get the current reporting period.
	 * 
	 * @return the currently selected Reporting Period Label.
	 */
	public static Label getReportingPeriod(HttpServletRequest request) {
		// A null selected period means the current (live) period, not a missing value.
		UserContext userContext = HttpContext.getUserContext(request);
		return userContext.getSelectedReportingPeriod();
	}
	

    public static boolean isCurrentPeriod(HttpServletRequest request) {
        boolean retVal = false;
        // if Label is null this is the current period
        if(getReportingPeriod(request) == null)
        	retVal = true;
        
        return retVal;
    }

    /**
     * This is false for the current period, since only a selected label can be active.
     */
    public static boolean isActivePeriod(HttpServletRequest request) {
        boolean retVal = false;
        Label reportingPeriod = getReportingPeriod(request);
        if(reportingPeriod != null)
        	retVal =  reportingPeriod.getIsActive();
        
        return retVal;
    }
    
    /**
     * The order of checks is: the current period always shows; a tile marked REPORTING_PERIOD_ALL
     * shows in every period; an active period defers to the active-period rule; and an inactive
     * period shows nothing else.
     */
    public static boolean displayInReportingPeriod(
    		ComponentContext componentContext, HttpServletRequest  request)
    throws Exception
    {
        
        if(isCurrentPeriod(request)) return true ;
            boolean retVal = false;

        String reportingPeriod =
                (String) componentContext.getAttribute (
                        SOXTilesConstants.REPORTING_PERIOD);

        if(reportingPeriod!=null)	
           retVal = 
               SOXTilesConstants.REPORTING_PERIOD_ALL.equals(reportingPeriod);
        if (retVal)
            return true;

        if (isActivePeriod(request))
            retVal = displayInActiveReportingPeriod(componentContext, request);
        
        return retVal;
    }    
    
    /**
     * Unlike the ComponentContext overload, this one never applies the active-period rule. Only
     * the current period or REPORTING_PERIOD_ALL display.
     */
    public static boolean displayInReportingPeriod(
            ComponentDefinition componentDef, HttpServletRequest  request)
    throws Exception
    {
        
        if(isCurrentPeriod(request)) return true ;
            boolean retVal = false;

        String reportingPeriod =
                (String) componentDef.getAttribute (
                        SOXTilesConstants.REPORTING_PERIOD);

        retVal = SOXTilesConstants.REPORTING_PERIOD_ALL.equals(reportingPeriod);

        return retVal;
    }    


    /**
     * This is true outside an active period. Inside one, it returns the String overload's result,
     * which is false for every action name.
     */
    public static boolean displayInActiveReportingPeriod( 
            ComponentDefinition componentDef, HttpServletRequest request)
    throws Exception
    {
        boolean retVal = true;
        
        if (isActivePeriod(request))
        {
            String actionName =
                    (String)componentDef.getAttribute("key");
            retVal = displayInActiveReportingPeriod(actionName);
        }
        
        return retVal;
                 
    }    

    public static boolean displayInActiveReportingPeriod( 
            ComponentContext componentContext, HttpServletRequest request)
    throws Exception
    {
        boolean retVal = true;
        
        if (isActivePeriod(request))
        {
            String actionName =
                    (String)componentContext.getAttribute("key");
            retVal = displayInActiveReportingPeriod(actionName);
        }
        
        return retVal;
                 
    }      
    
    
    /**
     * The action name is not consulted, and false is returned for every name.
     */
    private static boolean displayInActiveReportingPeriod(String actionName) {
        return false;

    }

    /**
     * This is null when there is no tree context or when the current object is not a resource.
     */
    public static ResourceId getResourceId(HttpServletRequest request)
    {
        ResourceId returnVal = null;
        TreeContext treeContext = HttpContext.getTreeContext(request);
        
        if (treeContext != null)
        {
            ObjectId objectId = treeContext.getCurrentObjectId();
            
            if (objectId instanceof ResourceId)
            {
             returnVal = (ResourceId)objectId;
            }
            
        }
        
        return returnVal;
        
    }    

    /**
     * Update the reporting period within the users UserContext object.
     * 
     * Clear filters, and menu caches, 
     * validate the associated content pane if present 
     *
     * @param request The current HttpServletRequest.
     * @param selection The id of the selected reporting period; if it is not a valid
     *                  id, the current period is selected.
     * 
     * @throws Exception If an error occurs modifying the users UserContext.
     */
    public static void updateReportingPeriod(HttpServletRequest request, String selection)
    throws Exception
    {
       
        // Update the UserContext.selectedReportingPeriod
        UserContext userContext = HttpContext.getUserContext(request);
        LabelId id = null;
        Label label = null;
        if (StringUtil.isGood(selection))
        {
            id = StringUtil.stringToLabelId(selection);

            // An unparsable id or an id of 0 or below leaves the label null, which selects the
            // current period.
            if (id != null && id.getId() > 0)
            {
                label = SosaClient.getLabel(id, request);
                userContext.setSelectedReportingPeriod(label);
            }
        }
        
        // Always assigned, so an invalid selection resets to the current period instead of keeping
        // the previous one.
        userContext.setSelectedReportingPeriod(label);

        // Must follow the user-context update, because refreshTreeContext reads the selected
        // period back from it.
        refreshTreeContext(userContext, request);
        
        validateAssociatedContentPane(id, request);
        
        // Clear the menu data and the filter results
        HttpContext.clearMenuData(request);
        FilterUtil.clearResultSet(request);
    }

    /**
     * Re-create the TreeContext from the context and the newly selected reporting period.
     * Replaces all the nodes in the current TreeContext with the equivalent nodes from the
     * newly selected reporting period, rebuilding the TreeContext if necessary.
     * 
     * @param userContext  Contains the current reporting period.
     * @param request
     * @throws Exception 
     */
    private static void refreshTreeContext(UserContext userContext, HttpServletRequest request) throws Exception {
        LabelId labelId = null;
        Label label = userContext.getSelectedReportingPeriod();
        if (label != null)
            labelId = label.getLabelId();

        // Get the current tree context info
        TreeContext treeContext = HttpContext.getTreeContext(request);
        // Unlike getResourceId, this assumes a tree context is present.
        List nodes = treeContext.getNodes();
        List newNodes = new ArrayList();
        
        // Replace each node of the TreeContext with its equivalent in the reporting period.  
        // If a resource doesn't exist in the reporting period, only the current node is kept.
        TreeNode newNode;
        int size = nodes.size();
        TreeNode currentNode;
        
        // Nodes are converted in order, and each conversion receives the nodes already converted
        // before it.
        for (int i = 0; i < size; i++)
        {
            currentNode = (TreeNode) nodes.get(i);
            newNode = null;
            
            try
            {
                newNode = getUpdatedTreeNode(currentNode, newNodes, 
                        labelId, request);
            }
            catch (ResourceNotFoundException rnfe)
            {// The current node is not found in the reporting period, so re-create TreeContext  
                TreeContext newTreeContext = 
                    createMinimalTreeContext(treeContext, labelId, request);
                HttpContext.setTreeContext(newTreeContext, request);
                return;
            }
            
            newNodes.add(newNode);
        }

        // The same TreeContext object is updated in place and then stored again.
        treeContext.setNodes(newNodes);
        HttpContext.setTreeContext(treeContext, request);
    }

    /**
     * Create a new tree node from the isFolder flag of the original node, and the labelId.
     * 
     * @param currentNode The tree node to reduplicate.
     * @param newNodes Trees already reduplicated.
     * @param labelId The target reporting period.
     * @param request 
     * @return A reduplicated node or the original node if it is not a ObjectTreeNode. 
     * @throws OpenpagesException 
     */
    private static TreeNode getUpdatedTreeNode(TreeNode currentNode, List newNodes, 
            LabelId labelId, HttpServletRequest request) throws OpenpagesException {
        ObjectTreeNode tn = null;
        
        // Nodes that are not ObjectTreeNodes, and object nodes that do not hold a ResourceSummary,
        // are returned unchanged.
        if (currentNode instanceof ObjectTreeNode)
        {
            tn = ((ObjectTreeNode) currentNode);
            AbstractObject oldObj = tn.getObject();

            if(oldObj instanceof ResourceSummary) 
            { 
                ResourceId rid = (ResourceId) oldObj.getObjectId(); 
                ResourceSummary summaryObj = null;

                // Folders and plain resources are looked up through different overloads, and both
                // are looked up in the target label.
                if (((ResourceSummary) oldObj).getIsFolder())
                    summaryObj = ResourceClient.getSummary(rid, null, 
                            labelId, true, request);
                else 
                   summaryObj = ResourceClient.getSummary(rid, labelId, request);
                tn = 
                    TreeUtil.createObjectTreeNode(newNodes, 
                            tn.getNodeName(), summaryObj);

            }
            return tn;
        }
        return currentNode;
    }
    
    /**
     * Create a minimal TreeContext object containing just the current node for the labelId.
     * 
     * @param currentTreeContext
     * @param labelId
     * @param request
     * @return the updated tree context
     * @throws OpenpagesException 
     */
    private static TreeContext createMinimalTreeContext(TreeContext currentTreeContext, LabelId labelId, 
            HttpServletRequest request) throws OpenpagesException {
        List newNodes = new ArrayList();
        TreeNode currentNode = currentTreeContext.getCurrentTreeNode();
        TreeNode newCurrentNode = getUpdatedTreeNode(currentNode, newNodes, labelId, request);
        newNodes.add(newCurrentNode);
        // This modifies and returns the context it was given, rather than creating a new one.
        currentTreeContext.setNodes(newNodes);
        return currentTreeContext;
    }
    
    /**
     * If an associated content pane is displayed, i.e. the page state
     * PageStateEnum.ASSOCIATED_CONTENT_PANE_URL is present, then 
     * ensure the resource can be found in the new reporting period.
     * @param request
     * @throws Exception
     */
    private static void validateAssociatedContentPane(LabelId raLabelId, HttpServletRequest request) 
    throws Exception
    {
        String associatedObjectUrl = PageStateUtil.getPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
        
        // This only runs when the page state holds an associated content pane URL.
        if (StringUtil.isGood(associatedObjectUrl))
        {
            ResourceId associatedResourceId = 
                        TreeUtil.getCurrentNodeId(associatedObjectUrl);
            // A URL with no resolvable resource id cannot be checked, so the pane is cleared.
            if (associatedResourceId == null)
            {
               // Unrecoverable error - clear associated content pane and associated resource url.
               PageStateUtil.clearPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
               return;
            }

            try
            {
                // The summary is discarded. The call serves only to test whether the resource
                // exists in the new period.
                ResourceClient.getSummary(associatedResourceId, raLabelId, request);
            }
            catch (ResourceNotFoundException e)
            {
                // The resource is not in the selected reporting period - clear associated content pane and associated resource url.
                PageStateUtil.clearPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
            }
        }
    }
}
