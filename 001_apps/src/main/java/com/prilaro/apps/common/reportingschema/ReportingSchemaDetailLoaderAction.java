/*
 * Fills the reporting schema detail form. In view mode it stores the localized schema status
 * message from ReportingSchemaUtil; in any other mode it delegates to the shared
 * createReportingActionForm. createActionFormInstance supplies the ReportingSchemaActionForm that
 * doLoad casts the incoming form to.
 */
package com.prilaro.apps.common.reportingschema;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.reportingschema.util.ReportingDetailLoaderAction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ReportingSchemaDetailLoaderAction extends
		ReportingDetailLoaderAction {

	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {

		ReportingSchemaActionForm actionForm = (ReportingSchemaActionForm) abstractActionForm;
		String mode = getActionFormMode(componentContext, request);
		if (mode.equals("view"))
		{
			// Status codes outside 1 to 5 leave the message as an empty string.
			actionForm.setMessage(ReportingSchemaUtil
					.getReportingSchemaStatus(request));
		}
		else
		{
			createReportingActionForm(actionForm,request);	
		}

	}

	protected AbstractActionForm createActionFormInstance() {
		return new ReportingSchemaActionForm();
	}

}
