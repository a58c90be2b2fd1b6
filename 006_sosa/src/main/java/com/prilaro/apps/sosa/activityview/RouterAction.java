package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.ResponseUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeConstants;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Routes a request either to a tree node page or to the detail, creation or multiple object edit
 * view.
 */
public class RouterAction extends AbstractAction {

	/**
	 * Forwards to either the tree node page, or the detail or multiple object edit view.
	 */
	public ActionForward performAction(ActionMapping mapping,
									   ActionForm form,
									   HttpServletRequest request,
									   HttpServletResponse response)
			throws IOException, ServletException {
		// All routing runs inside the try below; any exception, including an unknown view type,
		// goes through handleException.
		final PageParameters parameters = PageParameterUtil.get(request);
		final ActionErrors errors = fetchErrors(request);
		final AbstractActionForm actionForm = (AbstractActionForm)form;
		try {
			TreeContext treeContext = HttpContext.getTreeContext(request);
			// no tree context yet, so build one for the context object
			if (treeContext == null) {
				treeContext = new TreeContext("home",
						       			      "home",
						       			      null);
				treeContext = TreeUtil.pushResourceTreeNode(ResourceUtil.getResourceId(PageParameterUtil.getContextObjectId(parameters)),
			   			   				                    treeContext,
			   			   				                    request);
				HttpContext.setTreeContext(treeContext, request);
			}
			/*
			 * Force a rebuild of the current tree context if the request 
			 * has a parameter called start.
			 */
			if (StringUtil.isGood(RequestUtil.getValue(request, "start"))) {
				// "start" forces a rebuild even when a context was just built above.
				treeContext = TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
			}
			String currentNodeType = treeContext.getCurrentNodeType();
			// A forward named after the current node type wins; view-type routing below runs only
			// when the mapping has none.
			ActionForward af = mapping.findForward(currentNodeType);
			if (af != null) {
				// update the forward nav for folders to acl.folder (Manage Security) if show system items is set to true
				String showSystemFiles = parameters.get("showSystemFiles");
				if (StringUtil.isGoodAndTrue(showSystemFiles)) {
					// With showSystemFiles true, every node type that has a forward goes to
					// acl.folder instead.
					af = mapping.findForward("acl.folder");
				}
				return af;
			}
			
			ViewTypeId viewTypeId = null;
			ProfileViewId viewId  = ActivityViewUtil.getProfileViewId(parameters, request);
            
			/*
			 * If we don't have a profile view id, then fetch the ProfileObjectType.
			 * If that isn't in the request either, redirect to the home page.
			 */
			if (viewId == null) {
				ProfileObjectType profileObjectType  = ActivityViewUtil.getProfileObjectType(parameters, request);
				if (profileObjectType == null) {
					// Returning null tells Struts the response is already handled by the redirect.
					ResponseUtil.sendRedirect( request, response, request.getContextPath() + "/home.do" );
					return null;
				}
			}
			/*
			 * from the ProfileViewId, grab the ViewTypeId
			 */
			if (viewId != null) {
				viewTypeId = ActivityViewUtil.getProfileViewTypeId(viewId, parameters, request);
			}
			
			/*
			 * no view type yet, so fall back to the default view
			 */
			if (viewTypeId == null) {
				// if the view has no type, or the view is disabled, try the default view
				if ((viewId != null || ActivityViewUtil.getIsViewDisabled(parameters, request))) {
					// The default view becomes current when a view id exists without a type, or
					// when the view is disabled.
					viewId = ActivityViewUtil.setDefaultProfileViewAsCurrent(parameters, request);
				}

				// now get the view type of the default view
				viewTypeId = ActivityViewUtil.getProfileViewTypeId(viewId, parameters, request);				
			}
			
			// Detail and creation views share the same detail forwards.
			if (ObjectProfileConstants.ViewType.DETAIL_TYPE_ID.equals(viewTypeId) ||
				ObjectProfileConstants.ViewType.CREATION_TYPE_ID.equals(viewTypeId)) {
				/*
				 * Clear SOXObjectActionForm if no errors occurred
				 * This is required to remove old SOXObject data from the session that may exist on subsequent object
				 * navigation (creating action forwards).
				 */
				if (errors.isEmpty()) {
					// The session form is cleared only when there are no errors, so data being
					// corrected is kept for redisplay.
					AbstractActionForm soxActionForm = RequestUtil.findActionForm("SOXObjectActionForm", "session", request);
					if (soxActionForm != null) {
						soxActionForm.clear();
					}				
				}
				
				/*
				 * SOXDocuments and the file types use the file detail view.
				 */
				if ("SOXDocument".equals(currentNodeType) || ObjectTypeConstants.OPX_FILE_TYPES.contains(currentNodeType)) {
					// SOXDocument and the OPX file types use the file detail view; all other types
					// use "detail".
					return mapping.findForward("file.detail");
				}
				else {
					return mapping.findForward("detail");
				}
			}
			else if (ObjectProfileConstants.ViewType.MOE_TOP_TYPE_ID.equals(viewTypeId)){
				/*
				 * Clear any MultipleObjectEditActionForm left in the session.
			     */
				AbstractActionForm mOEActionForm = RequestUtil.findActionForm("MultipleObjectEditActionForm", "session", request);
				if (mOEActionForm != null) {
					// Unlike the detail form, this form is cleared whether or not errors are
					// present.
					mOEActionForm.clear();
				}				
				return mapping.findForward("moe");
			}

			throw new GenericRuntimeException("Invalid view type for this action:  " + viewTypeId);
		} 
		catch (Exception e) {
			// The handler runs before saveErrors so any errors it adds are saved with the rest.
			ActionForward af = handleException(e, actionForm, mapping, errors, request);
			saveErrors(request, errors);
			return af;
		}
	}
}
