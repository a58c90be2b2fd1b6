package com.prilaro.apps.common.applicationText;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectlabels.ObjectLabelActionForm;
import com.prilaro.apps.common.objectlabels.ObjectLabelLocaleListActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * LoaderAction for an ApplicationText locale list.
 * Loads application text for all enabled locales from the tree context.
 */
public class ApplicationTextLocaleListLoaderAction extends
		AbstractBodyLoaderAction {
	
	/**
	 * Package-private, unlike the logger in the edit loader.
	 */
	static final Log logger = LoggerFactory.getLogger();

	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {

		ObjectLabelLocaleListActionForm form = (ObjectLabelLocaleListActionForm) abstractActionForm;
		// The stored key context is preferred. The current context is used when no key context is
		// stored or it has no current node.
		TreeContext treeContext = HttpContext.getTreeContextFromMap("key", request);
		ObjectTreeNode treeNode = null;
		if ( treeContext != null ) {
			treeNode = (ObjectTreeNode)treeContext.getCurrentTreeNode();		
		}
		
		if(treeNode == null) {
			treeContext = HttpContext.getTreeContext(request);
		}
		
		if (treeContext == null) {
			form.setObjectLabelLocales(new ArrayList());
			return;
		}
		
		String objectType = treeContext.getCurrentNodeType();
		
		// Builds one form per enabled locale for the selected key.
		List localeList = createLocaleActionForms(treeContext, componentContext, servletContext, request);
		form.setObjectLabelLocales(localeList);
		form.setObjectType(objectType);
	}

	/**
	 * Generates an ActionForm for each of the enabled locales in the system. Each form is
	 * populated from the given object type and object id.
	 * 
	 * @param treeContext
	 *            The TreeContext from which the object type and id can be retrieved.
	 * @param context
	 *            The Tiles context.
	 * @param servletContext
	 *            The servlet context.
	 * @param request
	 *            The http request object.
	 * @return A list of ActionForms.
	 * @throws Exception
	 */
	protected List createLocaleActionForms(TreeContext treeContext, ComponentContext context, ServletContext servletContext,
			HttpServletRequest request) throws Exception {
		List actionForms = new ArrayList();
	
		// Get the current TreeNode
		ObjectTreeNode treeNode = (ObjectTreeNode) treeContext
				.getCurrentTreeNode();
	
		// Get the object id and type
		ObjectId objectId = null ;
		String nodeTypeName = null;
		// If reading the node throws, the id and type stay null and each form is still populated
		// with those nulls.
		try {
			objectId = treeNode.getObjectId();
			nodeTypeName = treeNode.getNodeName();
		} catch (Exception e) {
			// leave the object id and type unset
		}

		// Create an ObjectLabelActionForm for each of the enabled locales.
		List locales = I18NClient.getEnabledLocales(request);
		int localeSize = locales.size();
		// Produces one form per enabled locale, in the order returned. No enabled locales gives an
		// empty list.
		for (int localeIndex = 0; localeIndex < localeSize; localeIndex++) {
	
			OpenpagesLocale locale = (OpenpagesLocale) locales.get(localeIndex);			
			// Create the ActionForm and populate its label icons and link parameters
			ObjectLabelActionForm actionForm = new ObjectLabelActionForm();
			ApplicationTextUtil.populateObjectLabelActionForm(actionForm, objectId, locale, nodeTypeName, request);
	
			// The icon is set both singly and as a one-element list.
			actionForm.setIcon("/images/icon-locale.gif");
			List icons = new ArrayList();
			icons.add("/images/icon-locale.gif");
			actionForm.setIcons(icons);
			
			// Each link targets the locale detail node. localeId is added, replacing any existing
			// entry, so the edit loader can read it back from the request.
			Map<String,String> linkParams = TreeContextUtil.getLinkParameters(locale, "detailLocaleApplicationText", request);
			linkParams.put("localeId", actionForm.getLocaleId());
			
			actionForm.setLinkParameters(linkParams);	
			
			actionForms.add(actionForm);
		}
	
		return actionForms;
	}
	

	/**
	 * Creates a new ActionForm instance.
	 * 
	 * @return An instance.
	 */
	@Override
	public AbstractActionForm createActionFormInstance() {
		return new ObjectLabelLocaleListActionForm();
	}	
}
