package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Sets the ACL inheritance button so that it offers the opposite of the resource's current
 * inheritance state.
 */
public class AclInheritButtonLoaderAction extends ButtonLoaderAction {

	protected void doLoad(
		AbstractActionForm actionForm,
		ActionErrors actionErrors,
		ComponentContext context,
		HttpServletRequest request,
		HttpServletResponse response,
		ServletContext servletContext)
		throws Exception {

		// The base loader runs first, and its submit action and key are then replaced below.
		super.doLoad(actionForm, actionErrors, context, request, response, servletContext);
		ButtonLoaderActionForm blaf = (ButtonLoaderActionForm) actionForm;

		// Throws when the tree has no current node, so the button cannot be built without a
		// selected resource.
		ResourceId resourceId = findFileId(request);
		ResourceSummary rs = ResourceClient.getSummary(resourceId, request);
		String submitAction = "";
		String key = "";
		// An inherited ACL gets the "inherit.break" action; a non-inherited one gets "inherit" to
		// restore inheritance.
		if (rs.getIsAclInherited()) {
			submitAction = "inherit.break";
			key = "com.button.acl.inherit.break";
		}
		else {
			submitAction = "inherit";
			key = "com.button.acl.inherit";
		}
		blaf.setSubmitAction(submitAction);
		blaf.setKey(key);

	}

	/**
	 * This method is responsible for finding resourceId of the file, for which the
	 * ACLs are going to be shown. The default implementation finds the
	 * current node of the tree.
	 * Override this method if some additional logic is required.
	 */
	protected ResourceId findFileId(HttpServletRequest request) throws Exception {

		ResourceSummary rs = TreeUtil.getCurrentNode(request);
		if (rs == null)
			throw new IllegalStateException("Current node not set in the tree context");
		return rs.getResourceId();
	}

}
