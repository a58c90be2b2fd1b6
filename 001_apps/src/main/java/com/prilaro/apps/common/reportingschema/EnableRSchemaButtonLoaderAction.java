/*
 * Sets up the reporting schema enable/disable toggle button. The shared reporting schema loader
 * first decides whether the button is disabled. This class then picks the label key and submitted
 * action from the current schema state, so the button always offers the operation that reverses
 * that state.
 */
package com.prilaro.apps.common.reportingschema;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class EnableRSchemaButtonLoaderAction extends ReportingSchemaButtonLoaderAction{

	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		
		// Runs before the key is set here, so the parent's refresh-key check sees the key as
		// loaded, not the one chosen below.
		super.doLoad(abstractActionForm, errors, context, request, response,
				servletContext);
		
		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractActionForm;
		
		if(ReportingSchemaUtil.isReportingSchemaEnabled(request)){
			buttonForm.setKey("com.button.reporting.schema.operation.disable");
			buttonForm.setSubmitAction("disable");
		}	
		else
		{
			buttonForm.setKey("com.button.reporting.schema.operation.enable");
			buttonForm.setSubmitAction("enable");
		}
		
	}

}
