package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.ResourceId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Associates the parent nodes selected in the tree-based list view with the context object.
 *
 *
 */
public class ParentTreeAction extends SosaTreeAssociateAction
{
	/**
	 * Creates the associations for the selected parent nodes.
	 */
	protected ActionForward handleAssociate(
		AbstractActionForm abstractActionForm,
		ActionMapping mapping,
		ActionErrors errors,
		HttpServletRequest request)
	throws Exception
	{
		ActionForward af = getDefaultMapping(mapping, request);

		TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;

		//
		// Bypass if nothing selected.
		//

		String[] selections = actionForm.getSelectedNodes();

		// With no selection, the action returns to the input page and processSelectedNodes is
		// never called.
		if (!StringUtil.isGood(selections))
		{
			return new ActionForward(mapping.getInput());
		}

		//
		// Process the associations.
		//

		af = processSelectedNodes(actionForm, selections, errors, mapping, request);

		return af;

	} // handleAssociate



	/**
	 * The child here is the context object from the page parameters, not the current tree node as
	 * in the other parent actions.
	 */
	protected ActionForward processSelectedNodes(
		AbstractActionForm actionForm,
		String[] selections,
		ActionErrors errors,
		ActionMapping mapping,
		HttpServletRequest request)
	throws Exception
	{
		ActionForward af = getDefaultMapping(mapping, request);

		//
		// Obtain page param's for the processing.
		//

		PageParameters pageParameters = PageParameterUtil.get(request);

		ResourceId      childId = null;

		long objectId = PageParameterUtil.getContextObjectId(pageParameters);
		// The context object id from the page parameters is wrapped as the child ResourceId.
		childId = new ResourceId(objectId);

		//
		// Create the associations.
		//

		if (!SosaClient.createParentAssociations(selections, childId, errors, request))
		{
			// On failure the default forward is returned with errors set, and the form is not
			// cleaned.
			return af;
		}

		//
		// Clean up the action form.
		//

		cleanActionForm(actionForm, mapping, request);

		// The "success" forward is tried first, then a forward named after the current node type.
		af = mapping.findForward("success");

		if (af == null)
		{
			String nodeType = TreeUtil.getCurrentNodeType(request);
			af = mapping.findForward(nodeType);
		}

		return af;

	} // processSelectedNodes

} // ParentTreeAction
