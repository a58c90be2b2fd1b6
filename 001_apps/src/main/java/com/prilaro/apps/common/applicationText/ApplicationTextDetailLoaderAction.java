/*
 * Fills the detail page form for a key category or key node. The node comes from the request's
 * tree context, then the stored "keyCategory" context, then the stored "key" context, and the
 * first one that yields an object id wins. The context that was looked up last is put back into
 * the request. A key category node sets only the object type. A key node loads its string key and
 * fills in the name, description, icon, type and id; other node types leave the form as it is.
 */
package com.prilaro.apps.common.applicationText;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectlabels.ObjectLabelActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * LoaderAction for an ApplicationText detail page.
 * Loads the Application Text detail page from the tree context.
 */
public class ApplicationTextDetailLoaderAction extends AbstractBodyLoaderAction {
	
	/**
	 * Main entry point
	 */
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
		
		// bail if needed
	    if (!getErrors(request).isEmpty()) {
	        // With errors already on the request, the form is left unfilled.
	        return;
	    }

	    ObjectLabelActionForm actionForm = (ObjectLabelActionForm)abstractActionForm;
		TreeContext treeContext = HttpContext.getTreeContext(request);
		ObjectTreeNode treeNode = null;
		String nodeTypeName = null;
		ObjectId objectId = null;
    	
		if ( treeContext != null ) {
			treeNode = (ObjectTreeNode)treeContext.getCurrentTreeNode();
			if (treeNode != null) {
				nodeTypeName = treeNode.getNodeName();
				objectId = treeNode.getObjectId();
			}
		}
		// The stored "keyCategory" context is tried only when the request's context gave no object
		// id.
		if(objectId == null){
			treeContext = HttpContext.getTreeContextFromMap("keyCategory", request);
			if (treeContext != null ) {
				treeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();
				if (treeNode != null) {
					nodeTypeName = treeNode.getNodeName();
					objectId = treeNode.getObjectId();
				}
			}
		}
		if(objectId == null){
			treeContext = HttpContext.getTreeContextFromMap("key", request);
			// The "key" context may be missing, so the node is null-checked here rather than
			// assuming a context exists.
			treeNode = (treeContext != null) ? (ObjectTreeNode) treeContext.getCurrentTreeNode() : null;
			if (treeNode != null) {
				nodeTypeName = treeNode.getNodeName();
				objectId = treeNode.getObjectId();
			}
			
		}
		// This stores the last context looked up. That is the one that gave the id or, when none
		// did, the "key" context, which can be null.
		HttpContext.setTreeContext(treeContext, request);		
			
    	
    	String mode = getActionFormMode(context,request);
    	
		if ("create".equals(mode)) {
			treeContext = HttpContext.getTreeContext(request);
		}
		
		if ("keyCategory".equals(nodeTypeName)) {	
			actionForm.setObjectType(nodeTypeName);
		}
		else if ("key".equals(nodeTypeName)) {
			// For a key node, the object id is cast to KeyId through Object and used to fetch the
			// key for this request.
			I18NStringKey key = I18NClient.getStringKey((KeyId)(Object)objectId, request);
			actionForm.setName(key.getName());
			actionForm.setIcons(new ArgumentList("/images/icon-field.gif"));
			actionForm.setDescription(key.getDescription());
			actionForm.setObjectType(nodeTypeName);
			actionForm.setObjectId(objectId.toString());
		}
	}
	
	
	/**
	 * Creates a new ActionForm instance.
	 * 
	 * @return An instance.
	 */
	@Override
	protected AbstractActionForm createActionFormInstance()
	{
		return new ObjectLabelActionForm();
	}	
}
