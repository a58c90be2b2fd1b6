/*
 * Fills the edit form for an application text entry. The tree context comes from the request,
 * falling back to the stored "applicationText" and then "detailLocaleApplicationText" contexts;
 * with none of them, nothing is loaded. When the current node is an application text or locale
 * detail node, its parent's name and object id are used instead. The locale is taken from the
 * "localeId" request parameter, and ApplicationTextUtil fills the form for that object, locale and
 * node type.
 */
package com.prilaro.apps.common.applicationText;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectlabels.ObjectLabelActionForm;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * LoaderAction for an ApplicationText edit page.
 * Loads the application text edit page from the tree context.
 */
public class ApplicationTextEditLoaderAction extends AbstractBodyLoaderAction
{
	
	
	private static final Log logger = LoggerFactory.getLogger();
	
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext)
			throws Exception {
		// bail if needed
	    if (!getErrors(request).isEmpty()) {
	        // Earlier errors on the request stop the load, leaving the form unfilled.
	        return;
	    }
	    
		// Get forms, context, etc
		ObjectLabelActionForm actionForm = (ObjectLabelActionForm) findActionForm(componentContext, request);
		TreeContext treeContext = HttpContext.getTreeContext(request);
		
		if ( treeContext == null ){
			// fall back to the stored application text tree contexts
			treeContext = HttpContext.getTreeContextFromMap("applicationText", request);
			if(treeContext == null)
				treeContext = HttpContext.getTreeContextFromMap("detailLocaleApplicationText", request);
		}
		
		// No context in the request or either stored map means the form stays empty.
		if ( treeContext == null ){
			return;
		}
		
		// get the tree node 
		TreeNode node = treeContext.getCurrentTreeNode();
		String nodeName = node.getNodeName();
		if("applicationText".equals(nodeName) || "detailLocaleApplicationText".equals(nodeName)){
			// Text nodes carry no object of their own here, so the parent supplies the node type
			// and id passed to the form filler.
			node = TreeUtil.getParentNode(treeContext);
		}
		String nodeTypeName = node.getNodeName();
		ObjectId objectId = node.getObjectId();
		
		// The context is put back into the request even when it came from the stored map, so later
		// steps find it there.
		HttpContext.setTreeContext(treeContext, request);
		// The locale id comes in as a request string and is converted with StringUtil before the
		// locale is looked up.
		String localeId = RequestUtil.getValue(request, "localeId");
		OpenpagesLocale locale = I18NClient.getLocale(StringUtil.stringToLocaleId(localeId), request);
		
		ApplicationTextUtil.populateObjectLabelActionForm(actionForm, objectId, locale, nodeTypeName, request);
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
