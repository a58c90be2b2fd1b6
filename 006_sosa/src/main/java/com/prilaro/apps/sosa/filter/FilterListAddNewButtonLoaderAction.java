/*
 * Decides whether the "add new" button appears on a filtered list. It is hidden for every primary
 * type except SOXBusEntity; only for that type does the superclass's reporting period check run
 * and set the button's state.
 */
package com.prilaro.apps.sosa.filter;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.sosa.reportingperiod.CheckReportingPeriodButtonLoaderAction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class FilterListAddNewButtonLoaderAction extends
		CheckReportingPeriodButtonLoaderAction {
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception 
	{

        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractActionForm;
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(abstractActionForm.getParameters());

        // The primary type name is read from the form's page parameters, not from the request.
        if (!"SOXBusEntity".equals(objectTypeName)) 
        {
            buttonForm.setHidden(true);
        }
        else
        {
        	super.doLoad(abstractActionForm, errors, componentContext, request, response, servletContext);
        }
    }
}
