/*
 * Struts action for the application text tree pages that saves, creates, cancels and follows
 * links. A save picks the update call from the current tree node's name, then determineForward
 * reads the current node type to choose the next page. For node types other than application text,
 * key category and key, determineForward also removes the locale detail node and makes its parent
 * current. A create is allowed only on a key category node and stores a new string key under that
 * category. A link rebuilds the tree context from the request parameters before the base class
 * handles it.
 */
package com.prilaro.apps.common.applicationText;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectlabels.ObjectLabelActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to update application text and save it to the database.
 */
public class ApplicationTextAction extends BaseAction 
{
	/**
	 * Forward names looked up in the mapping by determineForward; they must match forwards defined
	 * for this action.
	 */
	private static final String FORWARD_TREE_VIEW = "treeView";
	private static final String DETAIL_TREE_VIEW = "detailView";
	
	/**
	 * Handles a Save Label action.
	 */
	@Override
	protected ActionForward handleUpdate(AbstractActionForm abstractForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception 
	{
		ActionForward af = getDefaultMapping(mapping, request);

		ObjectLabelActionForm actionForm = (ObjectLabelActionForm)abstractForm;
		TreeContext treeContext = HttpContext.getTreeContext(request);
		TreeNode currentTreeNode = treeContext.getCurrentTreeNode(); 
		// A "key" node saves the key itself, while locale detail and application text nodes save
		// the string text; any other node name saves nothing but still forwards.
		if("key".equals(currentTreeNode.getNodeName())){
			ApplicationTextUtil.updateI18NApplicationStringKey(actionForm, request);
		} else if("detailLocaleApplicationText".equals(currentTreeNode.getNodeName()) || 
				"applicationText".equals(currentTreeNode.getNodeName())){
			ApplicationTextUtil.updateI18NApplicationString(actionForm, request);
		}
		// The forward is chosen after the save, so determineForward sees the tree context as the
		// update call left it.
		af = determineForward(mapping, request);
		return af;
	}

	/**
	 * Handles a Create action by adding a new application text key.
	 */
	@Override
	protected ActionForward handleCreate(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception 
	{
		ObjectLabelActionForm actionForm = (ObjectLabelActionForm)abstractActionForm;
		TreeContext treeContext = HttpContext.getTreeContext(request);
		TreeNode currentTreeNode = treeContext.getCurrentTreeNode(); 
		
		// only create if on a key category node
		if(!currentTreeNode.getNodeName().equals("keyCategory"))
			throw new InvalidArgumentException(-162);
		
		// The cast depends on the keyCategory node being an ObjectTreeNode whose object is a
		// KeyCategory; its id becomes the new key's category.
		KeyCategory keyCategory = (KeyCategory)((ObjectTreeNode)currentTreeNode).getObject();
		// The new key's name, description and value come from the form.
		I18NStringKey newKey = new I18NStringKey(actionForm.getName(), keyCategory.getKeyCategoryId(), actionForm.getDescription(), actionForm.getValue(), false); // not a label key
		I18NClient.putKey(newKey, request);
		return mapping.findForward("next");
	}

	/**
	 * Handles a Cancel action.
	 */
	@Override
	public ActionForward handleCancel(HttpServletRequest request, ActionMapping mapping) throws Exception
	{
		ActionForward cancelForward = null;

		// Returns null when the request is not cancelled; only a cancelled request gets a
		// tree-based forward.
		if (isCancelled(request)) {
			cancelForward = determineForward(mapping, request);
		}

		return cancelForward;
	}

	private ActionForward determineForward(ActionMapping mapping, HttpServletRequest request){
		
	   	ActionForward af = null;
	   	TreeContext treeContext = HttpContext.getTreeContext(request);
	   	String nodeTypeName = treeContext.getCurrentNodeType();
	   	
	   	// Application text and key category nodes go back to the tree view, and key nodes go to
	   	// the detail view.
	   	if("applicationText".equals(nodeTypeName) || "keyCategory".equals(nodeTypeName)){
    		af = mapping.findForward(FORWARD_TREE_VIEW);
    	} else if("key".equals(nodeTypeName)){
    		af = mapping.findForward(DETAIL_TREE_VIEW);    		
    	} else {
    		// Any other node type, such as the locale detail, returns to its parent. The parent is
    		// looked up before the locale detail node is removed. The current name and level are
    		// then set to the parent's so that the detail view shows the parent.
    		ObjectTreeNode parentNode = (ObjectTreeNode) TreeUtil.getParentNode(treeContext);
    		// the tree does not contain the locale detail, remove it and set current node
    		treeContext.removeNode("detailLocaleApplicationText");
    		treeContext.setCurrentNode(parentNode.getNodeName());
    		treeContext.setCurrentNodeLevel(parentNode.getNodeLevel());
    		af = mapping.findForward(DETAIL_TREE_VIEW);
    	}
		return af;
	}
	
	/**
	 * Handles the link action.
	 * Overrides to rebuild the Tree Context before calling super.
	 */
	@Override
	protected ActionForward handleLink(AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request) throws Exception
	{
		// Rebuild the Tree Context
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);

		// Continue link action
		return super.handleLink(abstractActionForm, mapping, errors, request);
	}
	
}
