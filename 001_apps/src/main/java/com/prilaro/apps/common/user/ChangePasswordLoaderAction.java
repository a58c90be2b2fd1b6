/*
 * Prepares the change-password page body by reading a message that an earlier step may have stored
 * in the "changePasswordMessage" request attribute, along with the signed-in user from the user
 * context. Only when that message exists is it added to the errors and the form told whether the
 * user's current password is temporary.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.sdk.security.User;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ChangePasswordLoaderAction
	extends AbstractBodyLoaderAction {
	
		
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
		
		String message = (String)request.getAttribute( "changePasswordMessage" );

		// Get the user context.
		UserContext userContext = HttpContext.getUserContext(request);
		User user = userContext.getUser();
		boolean isTemporaryPassword = user.getIsTemporaryPassword();

		// If there are error messages, display them.
		if (message != null ) {
			PasswordActionForm actionForm = (PasswordActionForm)form;
			actionForm.setTemporaryPassword(isTemporaryPassword);
			ErrorHandler.addError(errors, message);
		}
	}
}
