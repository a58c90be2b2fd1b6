/*
 * Tree actions for the application text tree. Link rebuilds the tree context from the request
 * parameters and forwards to "edit" for an application text node, or to "link" otherwise. Add
 * accepts an action tree path holding one id with no "." in it. When the current node is not a key
 * category, Add loads the KeyCategory with that id and moves the tree context onto it before
 * forwarding to "add". Any other path throws.
 */
package com.prilaro.apps.common.applicationText;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.AbstractTreeAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.KeyCategoryId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ApplicationTextTreeAction extends AbstractTreeAction 
{

	/**
	 * Handles the link action by forwarding to the edit page for application text nodes
	 * and to the link page otherwise.
	 * @throws Exception 
	 */
	@Override
	protected ActionForward handleLink(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception 
	{
		ActionForward af = getDefaultMapping(mapping, request);
		// Rebuild the Tree Context
		TreeContext treeContext = TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
	   	
	   	// The node type is read from the context just rebuilt from the request, not from an
	   	// earlier context.
	   	String nodeTypeName = treeContext.getCurrentNodeType();
	   	
	   	if(nodeTypeName.equals("applicationText")) {
	   		af = mapping.findForward("edit");
			
		}
		else {
			af = mapping.findForward("link");
		}	   	
		return af;
	}
	
	/**
	 * Handles the add action by forwarding to the Add page.
	 */
	@Override
	protected ActionForward handleAdd(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
		throws Exception
	{
		TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
		// The action tree path holds the selected ids, joined by "." when there are several. For
		// example "12" is accepted and "12.5" is rejected.
		String objectId = actionForm.getActionTreePath();
		//id's get separated by "."
		if(StringUtil.isGood(objectId) && objectId.indexOf(".") == -1){
			// update the tree node
			TreeContext treeContext = HttpContext.getTreeContext(request);
			// When the current node is already a key category, the context is kept as it is.
			if(!treeContext.getCurrentNodeType().equals("keyCategory")){
				// The id must be a whole number; otherwise parseInt throws NumberFormatException
				// before any lookup.
				KeyCategoryId keyCategoryId = new  KeyCategoryId(Integer.parseInt(objectId));
				KeyCategory keyCategory = HttpContext.getI18NService(request).getKeyCategory(keyCategoryId);
				TreeContextUtil.updateTreeContext(keyCategory, "keyCategory", request);
			}
			return mapping.findForward("add");
		} else {
			throw new InvalidArgumentException(-162);
		}		
	}
	

}
