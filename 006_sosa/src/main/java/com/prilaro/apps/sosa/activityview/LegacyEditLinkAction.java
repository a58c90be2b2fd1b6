package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Turns a legacy edit link (a file id in the request) into a redirect
 * to the EDIT tree node for that file.
 *
 */
public class LegacyEditLinkAction extends BaseAction {
	private static final String EDIT = "edit";
	private static final String HOME = "home";
	private static final String FILE_ID = "fileId";
	
	/**
	 * Two passes share this method: a request with a submitAction is the follow-up, and one
	 * without it is the incoming legacy link that must carry a numeric fileId.
	 */
	@Override
	protected ActionForward dispatchAction( AbstractActionForm actionForm,ActionMapping mapping,ActionErrors errors, 
			HttpServletRequest request, HttpServletResponse response ) throws Exception {
		ActionForward af = mapping.getInputForward();
		String submitAction = actionForm.getSubmitAction();
		if (StringUtil.isGood(submitAction)) {
			// "edit" is the submitAction that createUrlParameters puts first in the redirect URL,
			// so the redirected request is handled here.
			if (submitAction.equals(EDIT)) {
				// clearing page state here should get rid of whatever was being edited earlier
				PageStateUtil.clearPageState(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS, request);
				// Clearing the visible body item form ids first keeps the body items of a
				// previously edited object from showing on the edit page.
				return mapping.findForward(EDIT);
			} else {
				// Any submitAction other than "edit" goes back to the input forward without
				// further checks.
				return af;
			}
		}
		
		// no submit action, so we'll attempt to build the full forward url
		// based on specific request attibutes
		String fileId = RequestUtil.getValue(request, FILE_ID);
		// A missing or non-numeric fileId returns the input forward and records no error.
		if (! StringUtil.isLong(fileId)) {
			return af;
		}
		
		ResourceId resourceId = new ResourceId(Long.parseLong(fileId));
		Resource resource = ResourceClient.getResource(resourceId, (LabelId) null, request);
		
		// validate the incoming object - lack of security, etc...
		validateTargetObject(resource, errors, request);
		// validateTargetObject reports problems only through errors, so any entry means the
		// redirect is not built.
		if (errors.size() > 0) {
			// render root page, let the UI handle the errors
			return af;
		}

		// grab the forward named "link" 
		af = mapping.findForward("link");
		// create a new instance of the forward to use as our updated forward
		ActionForward afNew = new ActionForward(af);
		// build the new url and save it into the new forward instance
		afNew.setPath(af.getPath() + "?" + 
					createUrlParameters(fileId, resourceId, request));
		// send the new path as a redirect
		afNew.setRedirect(true);
		// return our updated forward
		return new ActionForward(afNew);
	}
	
	/* create the url parameter list in the correct format and sequence that the 
	 * EDIT tree node is expecting.
	 */
	private String createUrlParameters(String objectId, ResourceId resourceId, HttpServletRequest request) throws Exception {
		// The result is "submitAction=edit", then the page parameters, then "&key=value" for each
		// tree link entry, in that order.
		StringBuffer path = new StringBuffer();
		
		path.append( "submitAction=" + EDIT);
		
		// One parameter built from the resource fills both of the first two PageParameters slots;
		// the other two stay null.
		PageParameter parameter = PageParameterUtil.assembleParameter(resourceId, null, request);
		PageParameters parameters = new PageParameters(parameter, parameter, null, null);

		path.append(PageParameterUtil.generateRequestParameters(parameters));
		
		/* the link parameter map is built from a tree context,
		 * so we'll have to create one. see below.
		 */
		
		// setup a new tree context for updating
		TreeContext treeContext = new TreeContext(HOME, HOME, null);
		
		// grab the resource tree node - need this to update the current context properly
		TreeContext newTreeContext = TreeUtil.pushResourceTreeNode(resourceId, treeContext, request);
		
		// set it in the context so we can pick it up below
		HttpContext.setTreeContext(newTreeContext, request);
		
		// The tree context is stored on the request before the link map is built from it. The link
		// map's own submitAction is dropped so the URL carries only the leading submitAction=edit.
		Map<String, String> params = TreeUtil.createLinkMap(newTreeContext);
		// remove the submitAction param
		params.remove("submitAction");
		
		// add all other params into our original url parameters
		for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
			path.append("&" + entry.getKey() + "=" + entry.getValue());
		}

		return path.toString();
	}
	
	/*
	 * Verify that the link url descrbes an object the current user may act on.
	 * target object should be a file, etc... there are some restrictions on doing other things 
	 * with files (they might be version controlled, and we need to gain access to that)
	 */
	private void validateTargetObject(Resource resource,
			   						  ActionErrors errors,
									  HttpServletRequest request) throws Exception {
		/*
		 * Once we fail the write access test
		 * there is no need to run subsequent blocks.
		 */
		if (!ResourceClient.hasAccess(resource.getResourceId(),
													"canWrite",
													request)) {
			// no write access to the object
			ErrorHandler.handleError(-3004,
										 errors,
										 false,
										 resource.getName(),
										 request);
			// Returning here means at most one error is added per object.
			return;
		}
		/*
		 * Files with checkout enabled only allow updates from the designated editor,
		 * which is the user that checked out the object.
		 */
		else if (SOXUtil.isFile(resource, request)
			     && SOXConfiguration.isFileCheckoutEnabled(request)) {
			// With checkout enabled, a file that is not checked out is rejected, as is one checked
			// out by another user; only the current holder passes.
			if (resource.getCheckedOut()) {
				if (!ResourceUtil.isCheckedOutByCurrentUser(resource, request)) {
					// checked out by another user
					ErrorHandler.handleError(-3536,
											errors,
											false,
											resource.getName(),
											request);
				}
			}
			else {
				/*
				 * Must be checked out before editing.
				 */
				ErrorHandler.handleError(-3534,
										errors,
										false,
										resource.getName(),
										request);
			}
		}
		else if (resource.getIsLocked()) {
			// The lock check runs only for objects that are not files under checkout. The name is
			// shown without its extension.
			ErrorHandler.addError(errors,
								  "com.exception.locked",
								  StringUtil.removeExtension(resource.getName()));
		}
	}


}
