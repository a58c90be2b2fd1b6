package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.objectprofile.ObjectDraftUtil;
import com.prilaro.apps.sosa.reportingperiod.CheckReportingPeriodButtonLoaderAction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Simple loader for the save draft by user button.
 *
 */
public class SaveDraftButtonLoaderAction extends CheckReportingPeriodButtonLoaderAction
{
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext context, HttpServletRequest request,
		HttpServletResponse response, ServletContext servletContext) throws Exception
	{
		// The superclass runs first so its reporting-period checks apply.
		super.doLoad(abstractActionForm, errors, context, request, response, servletContext);
		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractActionForm;
		
		//Hide the Save for Draft button if the profile does not have the Draft property.
		if(ObjectDraftUtil.isDraftPropertyInProfile(buttonForm.getObjectTypeName(), request)){
			return;
		}
		// This method only ever hides the button and never unhides it. A button hidden by the
		// superclass therefore stays hidden even when the Draft property exists.
		buttonForm.setHidden(true);
		
	}
}
