package com.prilaro.apps.common.reportingschema;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.reportingschema.util.ProcessInfo;
import com.prilaro.apps.common.reportingschema.util.ReportingListActionForm;
import com.prilaro.apps.common.reportingschema.util.ReportingListLoaderAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the information for the Reporting Schema list page
 */
public class ReportingSchemaListLoaderAction extends
    ReportingListLoaderAction {

    /**
     * Load the information needed for the reporting list
     */
    protected void doLoad(AbstractActionForm abstractActionForm,
	    ActionErrors errors, ComponentContext componentContext,
	    HttpServletRequest request, HttpServletResponse response,
	    ServletContext servletContext) throws Exception {

	// Each reporting schema process becomes a ProcessInfo carrying its status name, in the order
	// the service returns them. An empty process list yields an empty list of operation forms.
	ReportingListActionForm actionForm = (ReportingListActionForm) abstractActionForm;

	// A list of the reporting schema processes.
	List processes = ReportingSchemaUtil
		.getReportingSchemaProcessList(request);

	int processesSize = processes.size();

	// Holds process information
	List processesInfoList = new ArrayList();

	// Create ProcessInfo instances
	for (int i = 0; i < processesSize; i++) {

	    // A reporting schema process
	    com.prilaro.sdk.admin.process.Process process = (com.prilaro.sdk.admin.process.Process) processes.get(i);

	    // Create process information
	    ProcessInfo processInfo = new ProcessInfo();

	    processInfo.setProcess(process);
	    // The status name is resolved against the current request rather than stored with the
	    // process.
	    processInfo
		    .setStatusName(ReportingSchemaUtil.getStatusName(process
			    .getStatus(), request));

	    processesInfoList.add(processInfo);

	}

	// Create the action forms used to render the list
	List actionForms = createReportingActionForms(processesInfoList,
		componentContext, servletContext, request);

	// The list page renders from these forms, one per process.
	actionForm.setOperationActionForms(actionForms);

    }

}
