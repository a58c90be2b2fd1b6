package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ReportingAction is the base class for all actions related to
 * Reporting Operations.
 */
public class ReportingAction extends BaseAction{
		
	/**
	 * Only the "viewlog" submit action is handled here; every other action goes to the base
	 * dispatcher unchanged.
	 */
	@Override
	protected ActionForward dispatchAction(
			AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		String submitAction = actionForm.getSubmitAction();
		ActionForward af=null;
		
		// The constant comes first in equals so a null submit action falls through to the base
		// class instead of throwing.
		if("viewlog".equals(submitAction)){
			af=handleViewLog(actionForm, mapping, errors, request);
		}
		else{
			af = super.dispatchAction(actionForm, mapping, errors, request, response);
		}
		
		return af;
	}
	
	/**
	 * Handle request to view a reporting process log
	 * 
	 * @param abstractActionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return the forward to view the log
	 */
	protected ActionForward handleViewLog(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		
		ActionForward af = mapping.getInputForward();
		
		// The forward returned is the mapping's "viewlog" entry; with Struts, findForward gives
		// null when the mapping defines no such name.
		af = mapping.findForward("viewlog");
		
		return af;
	}
	
	/**
	 * Handle the refresh request which submits the parent form.
	 * 
	 * @param abstractActionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return the forward to use for the request
	 */
	protected ActionForward handleRefresh(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		return mapping.findForward("refresh");
	}
	
	/**
	 * Handle the link request which rebuilds the tree context based on
	 * the request parameters.
	 * 
	 * @param abstractActionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return the forward to use for the request
	 */
	protected ActionForward handleLink(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		// The tree context is rebuilt from the request parameters before forwarding, so the linked
		// page renders against the node those parameters name.
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
		
		return mapping.findForward("link");
	}
}
