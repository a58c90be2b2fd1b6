package com.prilaro.apps.common.security;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This class checks if user has permissions set in "permission" attribute.
 * If not has, sets "hidden" in ButtonLoaderActionForm to true. So the button will
 * be hidden.
 * 
 *
 */

public class CheckPermissionButtonLoaderAction extends ButtonLoaderAction
{
	/**
	 * this line gets a configured logger instance for 
	 * logging purposes
	 */
	static final Log logger = LoggerFactory.getLogger();

	protected void doLoad(AbstractActionForm form,
	                      ActionErrors errors, ComponentContext context,
	                      HttpServletRequest request,
	                      HttpServletResponse httpresponse,
	                      ServletContext servletContext) throws Exception 
	{
		super.doLoad(form, errors, context, request, httpresponse, servletContext);
		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) form;
		if (!SecurityUtil.checkPermissions(request, context))
		{
			buttonForm.setHidden(true);
		}
	}
}
