package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.sdk.repository.ResourceId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This action class loads the folder edit buttons. The buttons are disabled unless there is write access
 * to the primary object of the page.
 *
 */
public class FolderEditButtonLoaderAction extends ButtonLoaderAction
{
	private static final String WRITE_ACCESS = "canWrite"; 
	
	/**
	 * This method loads the tile.
	 *
	 * @param abstractActionForm The action form.
	 * @param errors The errors on the page.
	 * @param context The context.
	 * @param request The request.
	 * @param response The response.
	 * @param application The servlet context.
	 * @throws Exception
	 */
	protected void doLoad( AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext application ) throws Exception	
	{
		
		// A new form is created and saved into the context before the parent load, so the parent
		// fills this form, not the one passed in.
		ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm) createActionForm();
		saveActionForm( actionForm, context, request);
		super.doLoad( actionForm, errors, context, request, response, application );

			// Access is checked on the page's primary object, taken from the page parameters.
			ResourceId resourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(actionForm.getParameters()));

			boolean writeAccess = ResourceClient.hasAccess(resourceId, WRITE_ACCESS , request);

			// Buttons are disabled whenever the "canWrite" check fails.
			actionForm.setDisabled( !writeAccess );

	}//eof - doLoad method

	
}// eof - class

//////////////////////////// end of file ////////////////////////////////////////////////////////////
