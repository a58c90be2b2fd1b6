package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.LabelListActionForm;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaBaseAction;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**  
 * Specialized SOSA action for "select reporting period" tree view:
 * <UL>
 * <LI>Invoking a link will
 *     switch reporting period context <b>and also refresh the page</b></LI>
 * <LI>Invoking refresh does NOT switch reporting period context
 * <LI>Finalize and Reapply
 * </UL>
 */
public class SelectReportingPeriodAction extends SosaBaseAction
{   
	/** 
     * {@inheritDoc}     
     */
	protected ActionForward dispatchAction(AbstractActionForm form, 
            							   ActionMapping mapping, 
						                   ActionErrors errors, 
						                   HttpServletRequest request, 
						                   HttpServletResponse response) throws Exception
	{
		// Only "reapply" and "finalize" go through synchronizedHandler; every other submit action
		// falls through to the base dispatch below.
		if (form.getSubmitAction().equals("reapply"))
        {
            // The name passed here matches the handleReapply method below, so the two must be
            // renamed together.
            return super.synchronizedHandler("handleReapply", 
                                      		 form, 
                                      		 mapping, 
                                      		 errors,
                                      		 request, 
                                      		 response);
        }
		else if (form.getSubmitAction().equals("finalize"))
        {
            // The name passed here matches the handleFinalize method below.
            return super.synchronizedHandler("handleFinalize", 
                                      		 form, 
                                      		 mapping, 
                                      		 errors,
                                      		 request, 
                                      		 response);
        }
        
		return super.dispatchAction(form, mapping, errors, request, response);
	}
	
	/**
	 * Sets the reporting period from the selected label and then returns
	 * the refresh forward. When the user then performs an action
	 * (e.g. sorting of the table) the reporting period is already set.
	 */
	protected ActionForward handleLink(AbstractActionForm form, 
            					       ActionMapping mapping, 
						               ActionErrors errors, 
						               HttpServletRequest request) throws Exception
	{
		// get label name
		LabelListActionForm labelForm = (LabelListActionForm)form;
		String labelName = labelForm.getSelectedLabel();
		// The period is switched before the refresh so that the page the refresh forwards to, and
		// any later action on it such as sorting, already uses the new period.
		ReportingPeriodUtil.updateReportingPeriod(request, labelName);
		
		return handleRefresh(form, mapping, errors, request);
	}
	
	/*
	 * Flushes the overview cache and forwards to the page matching the
	 * current tree node or start view.
	 */
	protected ActionForward handleRefresh(AbstractActionForm form, 
            							  ActionMapping mapping, 
						                  ActionErrors errors, 
						                  HttpServletRequest request) throws Exception
	{
        // Flush the overview cache
		SosaClient.flushOverviewCache(request);
		
        // The forward key is chosen from the current tree node when it is an object node with a
        // type, otherwise from the start view.
        TreeContext treeContext = HttpContext.getTreeContext(request);
		String value = treeContext.getCurrentNodeType();
		String start = treeContext.getStart();
		TreeNode currentNode = treeContext.getCurrentTreeNode();				
		ObjectTreeNode otn = null;
		String forwardToKey = "";
		
		if (currentNode instanceof ObjectTreeNode)
			otn = (ObjectTreeNode)currentNode;

		// The order of the type checks matters: system object, then file, then link, then custom
		// form. The first match decides the forward.
		if(StringUtil.isGood(value)&&otn!=null)
		{
			//check if it is System Object , that means IC document
			if(SOXUtil.isSystemObject(value, request))
			{
				forwardToKey = "icdocument";
			}
			//Check if it is File Node
			else if(SOXUtil.isFile(value, request))
			{
				forwardToKey = "file";
			}
			//Check if it is Link Node
			else if(SOXUtil.isLink(value, request))
			{
				forwardToKey = "link";
			}
			//This is kind of custom form
			else if(SOXUtil.isCustomForm((ResourceSummary)otn.getObject(), request))
			{
				forwardToKey = "form";
			}
			else
			{
				// Any other node type name is used directly as the forward name, so the mapping
				// needs a forward for each such type.
				forwardToKey = value;
			}
		}
		//this is for all other objects
		else if(SOXUtil.isObjectOverview(start,  request))
		{
			forwardToKey = SOXUtil.getObjectOverviewForwardKey(request, start);
		}
		//this is for object parent Folder View
		else if(SOXUtil.isObjectFolderView(start,  request))
		{
			// Use the combined folder/filtered view forward when filtered list views are available
			if(SOXUtil.isObjectTypeFilteredListViewAvailable( request))
				forwardToKey = SOXUtil.getFolderAndFilteredViewForwardKey(request,  start);
			else	
				forwardToKey = "objectFolderView";
		}
		//This is for object FilteredListView
		else if(SOXUtil.isObjectFilteredListView(start,  request))
		{
			forwardToKey = "objectFilteredListView";
		}
		
		else if(currentNode!= null && otn== null)
		{
			// A current node that is not an object node always shows the "all my items" view.
			forwardToKey = "showallmyitems";
		}
		else//Handle everything else here..
		{
			// Falls back to the start view name itself as the forward name.
			forwardToKey = start;
		}
		
		// A missing forward fails with the key and the mapping path rather than returning null to
		// Struts.
		ActionForward af=mapping.findForward(forwardToKey);
		if (af==null)
			throw new IllegalStateException("Could not find forward: "+forwardToKey+
					                        " in mapping: "+mapping.getPath());
		return af;

	}
	
	protected ActionForward handleReapply(AbstractActionForm form, 
            							  ActionMapping mapping, 
						                  ActionErrors errors, 
						                  HttpServletRequest request) throws Exception
	{
        ActionForward af = getDefaultMapping(mapping, request);
        
        // Check for Remove All Tree Locks permission
        if (SecurityUtil.hasPermission("All/Files/Remove All Tree Locks", request))
        {
        	// Users with the Remove All Tree Locks permission are sent to the "reapply" page
        	// instead of the label being applied directly.
        	af=mapping.findForward("reapply");
        }
        else
        {
        	// Applies the active label without finalizing, then refreshes the current view.
        	callRepositorySDK(request, false);
        	
        	af = handleRefresh(form, mapping, errors, request);
        }
        
        return af;
	}
	
	protected ActionForward handleFinalize(AbstractActionForm form, 
            							   ActionMapping mapping, 
						                   ActionErrors errors, 
						                   HttpServletRequest request) throws Exception
	{
		ActionForward af = getDefaultMapping(mapping, request);
		
		// Check for Remove All Tree Locks permission
        if (SecurityUtil.hasPermission("All/Files/Remove All Tree Locks", request))
        {
        	// Users with the Remove All Tree Locks permission are sent to the "finalize" page
        	// instead of the label being finalized directly.
        	af=mapping.findForward("finalize");
        }
        else
        {
        	// Finalizes the active label, then refreshes the current view.
        	callRepositorySDK(request, true);
        	
        	af = handleRefresh(form, mapping, errors, request);
        }
        
        return af;
	}
	
	/**
	 * Applies or finalizes the active label for one resource only, the one for the current
	 * reporting period, within the association set taken from the request.
	 */
	private void callRepositorySDK(HttpServletRequest request, 
								   boolean finalize) throws Exception
	{
		RepositoryService service = HttpContext.getRepositoryService(request);
		
		SetId setId = RequestUtil.getAssociationSetId(request);
		
		List<ResourceId> resIds = new ArrayList<>();
		
		resIds.add(ReportingPeriodUtil.getResourceId(request));
		
		// Call to the repository
		if (finalize)
		{
			service.finalizeActiveLabel(setId, resIds);
		}
		else
		{
			service.applyActiveLabel(setId, resIds);
		}
	}
}
