/*
 * Builds the lock or unlock button for the activity view. The superclass load runs first, and then
 * this class picks the message key from the form's submit action, sets the menu text once the key
 * is settled, and replaces the button URL. The new URL is the activity view action menu URL plus
 * the submit action and the form's page parameters.
 */
package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.sosa.SoxLockButtonLoaderAction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class LockButtonLoaderAction extends SoxLockButtonLoaderAction {
	
	/*
	 * Override to ensure that we're using a custom URL.
	 */
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
	                      ActionErrors errors,
	                      ComponentContext componentContext,
	                      HttpServletRequest request,
	                      HttpServletResponse response,
	                      ServletContext servletContext) throws Exception {
		// The superclass runs before the overrides below, so the key and URL set here replace any
		// values it set.
		super.doLoad(abstractActionForm, errors, componentContext, request, response, servletContext);
		/*
		 * Set the text and URL using our action form.
		 */
		ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm)abstractActionForm;
		// Calling equals on the literal handles a null submit action, and any value other than
		// "lock" or "unlock" keeps the key the superclass left.
		if ("lock".equals(actionForm.getSubmitAction())) {
			actionForm.setKey("com.button.resource.lock.object");
		}
		else if ("unlock".equals(actionForm.getSubmitAction())) {
			actionForm.setKey("com.button.resource.unlock.object");
		}
		setMenuText(actionForm, request);
		actionForm.setUrl(this.constructUrl(componentContext, request, servletContext));
	}
	
	public String constructUrl(ComponentContext componentContext,
            				   HttpServletRequest request,
            				   ServletContext servletContext) throws Exception {
		IActionMenuActionForm actionMenuActionForm = ActivityViewUtil.ActivityViewButtonUtil.getActionMenuForm(componentContext, request);
		String url = ActivityViewUtil.ActivityViewButtonUtil.constructUrl(actionMenuActionForm,
												                        componentContext,
												                        request,
												                        servletContext);
		// The form is looked up again from the component context here, because constructUrl does
		// not receive the form that doLoad was given.
		ButtonLoaderActionForm buttonLoaderActionForm = (ButtonLoaderActionForm)findActionForm(componentContext, request);

		// The "&" joiner expects the helper's URL to already have a query string; for example,
		// submit action "lock" adds "&submitAction=lock".
		url += "&submitAction=" + buttonLoaderActionForm.getSubmitAction();
		// The page parameters go after submitAction, in the format produced by
		// generateRequestParameters.
		url += PageParameterUtil.generateRequestParameters(buttonLoaderActionForm.getParameters());
		return url;
	}
	
}
