package com.prilaro.apps.common.security;

import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This class checks if user has permissions set in "permission" attribute.
 * If not has, sets "hidden" in component context to "true". So the region/section
 * will be hidden.
 * 
 *
 */

public class CheckPermissionLoaderAction extends AbstractLoaderAction
{
	/**
	 * this line gets a configured logger instance for 
	 * logging purposes
	 */
	static Log logger = LoggerFactory.getLogger();
	
	public void doLoad(ComponentContext context, HttpServletRequest request, 
		HttpServletResponse httpresponse, ServletContext servletContext)
		throws Exception
	{
		ActionErrors errors = new ActionErrors();
		try
		{
			doLoad(errors, context, request, httpresponse, servletContext);
		}
		catch (Exception e)
		{
			logger.error("The following exception occurred: ", e);
			context.putAttribute("hidden", StringConstants.TRUE);
		}	
		if (!errors.isEmpty())
		{
			addErrors(errors, request);
		} 
	}

	protected void doLoad(ActionErrors errors, ComponentContext context, 
		HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
		throws Exception 
	{
		if (!SecurityUtil.checkPermissions(request, context))
		{
			context.putAttribute("hidden", StringConstants.TRUE);
		}			
	}
}
