/*
 * Handles association requests that come from a tree of parent candidates. The current node of the
 * request's tree context is the child, and the node ids checked in the form are the parents.
 * handleAssociate passes the raw selection strings to SosaClient to create the links, while
 * handleDisassociate first turns them into resource ids and then removes the links. Both methods
 * go back to the input page when the selection fails the isGood check. On success they look up a
 * "success" forward and fall back to a forward named after the current node type.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.AbstractTreeAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Associates or disassociates the selected parent nodes with the current child tree node.
 *
 *
 */
public class ParentEntityAssociateAction extends AbstractTreeAction
{
	/**
	 * Create the associations between the selected parents and the current child.
	 */
	protected final ActionForward handleAssociate(
		AbstractActionForm abstractActionForm,
		ActionMapping mapping,
		ActionErrors errors,
		HttpServletRequest request)
	throws Exception
	{
		// This default forward is what gets returned when creating the associations fails.
		ActionForward af = getDefaultMapping(mapping, request);

		TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;

		TreeContext treeContext = HttpContext.getTreeContext(request);

		ObjectTreeNode  treeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode(); // Child

		// The child node must hold a ResourceSummary; any other object type fails this cast.
		ResourceSummary childSummary = (ResourceSummary) treeNode.getObject();
		ResourceId      childId = childSummary.getResourceId();

		String[] selections = actionForm.getSelectedNodes(); // Parents.

		// If the selection fails the isGood check, the user goes back to the input page and no
		// association is touched.
		if (!StringUtil.isGood(selections))
		{
			return new ActionForward(mapping.getInput());
		}

		// On failure the form is not cleaned, so the user's selection is still there when the page
		// comes back.
		if (!SosaClient.createParentAssociations(selections, childId, errors, request))
		{
			return af;
		}

		//
		// Clean up the action form.
		//

		cleanActionForm(actionForm, mapping, request);

		af = mapping.findForward("success");

		// When the mapping has no "success" forward, one named after the current node type is used
		// instead, and that lookup can also return null.
		if (af == null)
		{
			String nodeType = TreeUtil.getCurrentNodeType(request);
			af = mapping.findForward(nodeType);
		}

		return af;

	} // handleAssociate


	protected ActionForward handleDisassociate(
		AbstractActionForm abstractActionForm,
		ActionMapping mapping,
		ActionErrors errors,
		HttpServletRequest request)
	throws Exception
	{
		ActionForward af = getDefaultMapping(mapping, request);
		TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
		String[]       selections  = actionForm.getSelectedNodes();

		//
		// Verify we have something to disassociate.
		//

		if (!StringUtil.isGood(selections))
		{
			// Nothing is removed and the selection is left as it was.
			return new ActionForward(mapping.getInput());
		}

		//
		// Get the context object.
		//

		TreeContext treeContext = HttpContext.getTreeContext(request);

		ObjectTreeNode  objectTreeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();
		ResourceSummary childSummary = (ResourceSummary) objectTreeNode.getObject();
		ResourceId childId = childSummary.getResourceId();

		//
		// Convert the string value to resource id values.
		//

		ArrayList parents = new ArrayList();

		ResourceId parentId = null;

		// Each selection string becomes one ResourceId, in order, so three checked parents give a
		// three-element list.
		for (int i = 0; i < selections.length; i++)
		{
			parentId = StringUtil.stringToResourceId(selections[i]);
			parents.add(parentId);
		}

		// The result of removeAssociation is not checked, so the selection is reset whatever this
		// call does, unless it throws.
		SosaClient.removeAssociation(parents, childId, request);

		//
		// Clean up the selected list for the action form.
		//

		actionForm.setSelectedNodes(new String[0]);

		af = mapping.findForward("success");

		if (af == null)
		{
			// This is the same fallback as in handleAssociate.
			String nodeType = TreeUtil.getCurrentNodeType(request);
			af = mapping.findForward(nodeType);
		}

		return af;

	} // handleDisassociate

} // ParentEntityAssociateAction
