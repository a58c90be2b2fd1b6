package com.prilaro.apps.common.reportingframework.configuration.factsdimensions;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action handles events for the Facts and Dimensions page.
 */
public class FactsDimensionsAction extends BaseAction
{
	/**
	 * Returns null when the request was not cancelled.
	 */
	@Override
	public ActionForward handleCancel(HttpServletRequest request,
			ActionMapping mapping) throws Exception
	{
		ActionForward forward = null;

		// Special processing for cancel.
		if (isCancelled(request))
		{
			String forwardKey = FactsDimensionsUtil.findForward(request);
			forward = mapping.findForward(forwardKey);

			// A forward key missing from the mapping fails here instead of returning null, since
			// null means "not cancelled" for this method.
			if (forward == null)
			{
				throw new IllegalStateException(new StringBuilder(
						"Mapping forward not found for ").append(forwardKey)
						.toString());
			}
					
			// Remove any current tree node context information.			
			TreeUtil.popCurrentTreeNode(HttpContext.getTreeContext(request));
		}
		
		return forward;
	}

	@Override
	protected ActionForward handleUpdate(AbstractActionForm abstractForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		FactsDimensionsActionForm actionForm =
			(FactsDimensionsActionForm) abstractForm;
		
		try
		{
			FactsDimensionsUtil.updateFactsAndDimensions(actionForm, request);
		}
		catch (Exception e)
		{
			// On failure the tree node is left in place, and the exception handler chooses the
			// forward.
			return handleException(e, abstractForm, mapping, errors, request);
		}
		
		// Remove any current tree node context information.			
		TreeUtil.popCurrentTreeNode(HttpContext.getTreeContext(request));		
		
		// Update and cancel both leave through the forward that FactsDimensionsUtil.findForward
		// picks for this request.
		String forwardKey = FactsDimensionsUtil.findForward(request);

		return mapping.findForward(forwardKey);
	}
		
	/**
	 * When link/edit/add events processed - manage the preserveUserInput property.
	 */
	@Override
	protected ActionForward handleLink(AbstractActionForm abstractForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		// Link and edit clear preserveUserInput. Only add sets it.
		preserveInputOnFactsAndDimensionsPage(abstractForm, false, request);

		return mapping.findForward("link");
	}
	
	/**
	 * When link/edit/add events processed - manage the preserveUserInput property.
	 */
	@Override
	protected ActionForward handleEdit(AbstractActionForm abstractForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		preserveInputOnFactsAndDimensionsPage(abstractForm, false, request);
		// Edit also records the facts and dimensions sub-page in the tree context.
		TreeUtil.updateTreeContextForObjectTypeSubPage("factsAndDimensions", request);
		
		return mapping.findForward("edit");
	}
	
	/**
	 * When link/edit/add events processed - manage the preserveUserInput property.
	 */
	@Override
	protected ActionForward handleAdd(AbstractActionForm abstractForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		preserveInputOnFactsAndDimensionsPage(abstractForm, true, request); 
		
		return mapping.findForward("add");
	}
	
	/**
	 * Convenience method that will either update the incoming form object, or if not present
	 * will extract the facts and dimensions form and set its value.
	 */
	private void preserveInputOnFactsAndDimensionsPage(AbstractActionForm abstractForm, boolean preserveUserInput, HttpServletRequest request)
	{
		// The incoming form can be of another type. In that case the session-scoped
		// FactsDimensionsActionForm is updated instead, if one exists, and nothing happens
		// otherwise.
		if (abstractForm instanceof FactsDimensionsActionForm)
		{
			((FactsDimensionsActionForm)abstractForm).setPreserveUserInput(preserveUserInput);
		}
		else
		{	
			AbstractActionForm form = RequestUtil.findActionForm("FactsDimensionsActionForm", "session", request);
	
			if (form != null)
			{
				((FactsDimensionsActionForm)form).setPreserveUserInput(preserveUserInput);
			}
		}
	}
}
