/*
 * Loads the change-password button: the base button loader runs first, then the form is disabled
 * unless SecurityUtil reports that the request may change its password. The form instance created
 * here is a PasswordActionForm, which doLoad casts to ButtonLoaderActionForm, so the two must stay
 * compatible.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.security.SecurityUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ChangePasswordButtonLoaderAction
		extends ButtonLoaderAction {


	protected AbstractActionForm createActionFormInstance() {
		return new PasswordActionForm();
	}
	
	
	protected void doLoad(
			AbstractActionForm form, 
			ActionErrors errors, 
			ComponentContext context,
			HttpServletRequest request,
			HttpServletResponse response,
			ServletContext servletContext
	) throws Exception {
		super.doLoad( form, errors, context, request, response, servletContext );
		
		ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm)form;
		boolean canChangePassword = SecurityUtil.canChangePassword(request);
		// Both branches set the flag, so any disabled state left by the base load is always
		// replaced.
		if (canChangePassword ) {
			actionForm.setDisabled(false);
		} else {
			actionForm.setDisabled(true);
		}
	}
}
