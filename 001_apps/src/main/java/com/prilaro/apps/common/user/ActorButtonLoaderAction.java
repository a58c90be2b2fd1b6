/*
 * Loads a button's form through the parent button loader, then reads the requesting user's actor
 * access list and, when its create-actors access value is anything other than 3, disables the
 * button and marks its permission as denied.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.security.ActorAcl;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ActorButtonLoaderAction extends ButtonLoaderAction {
	protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
			ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		// The parent load runs first, so the denial set below overrides whatever enabled state the
		// parent gave the form.
		super.doLoad(actionForm, errors, context, request, response,
				servletContext);
		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) actionForm;
		ActorAcl actorAcl = ActorUtil.getUserActorAcl(request);
		// Disable the button unless the user has full create-actors access
		if (actorAcl.getCreateActorsAccess() != 3) {
			buttonForm.setDisabled(true);
			buttonForm.setPermission("denied");
		}
	}
}
