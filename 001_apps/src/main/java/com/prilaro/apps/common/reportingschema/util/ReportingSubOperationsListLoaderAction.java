package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * ReportingSubOperationsListLoaderAction fetches a list of ReportingActionForm
 * instances depicting the child Operations of the current process
 * for display.
 */
public class ReportingSubOperationsListLoaderAction extends ReportingListLoaderAction {

	/**
	 * Loads the child operations of the current process. Defers most of the work to
	 * createReportingActionForms(List, ComponentContext, ServletContext, HttpServletRequest).
	 */
	protected void doLoad(AbstractActionForm actionForm,
			ActionErrors errors,
			ComponentContext componentContext,
			HttpServletRequest request,
			HttpServletResponse response,
			ServletContext servletContext) throws Exception
	{
		// The cast relies on the parent's createActionFormInstance returning a
		// ReportingListActionForm.
		ReportingListActionForm listActionForm = (ReportingListActionForm) actionForm;

		//Create an arraylist to hold our ProcessInfo and setup processes
		List processes = new ArrayList();
		
		//Retrieve the Objectid of the tree node we are depicting.
		TreeContext treeContext = HttpContext.getTreeContext(request);
		ObjectTreeNode treeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();
		ProcessId processId = (ProcessId) treeNode.getObjectId();
		
		//Retreive the process we are depicting.
		Process process = ReportingUtil.getReportingProcess(processId, request);
		
		//Retrieve the child operations of our RS instance
		List childProcesses = process != null ? process.getChildProcesses() : new ArrayList();
		
		// Only the direct children of the process are wrapped; their own children get no rows
		// here.
		int childProcessesSize = childProcesses.size();
		
		for (int i = 0; i < childProcessesSize; i++) {
			ProcessInfo processInfo = new ProcessInfo();
			
			Process childProcess = (Process) childProcesses.get(i);
			// Each row wraps the child, so its link opens the child operation rather than the
			// current one.
			processInfo.setProcess(childProcess);
			// The status is resolved per child; a code that getStatusName does not list gives an
			// empty name.
			processInfo.setStatusName(ReportingUtil.getStatusName(childProcess.getStatus(), request));
			
			processes.add(processInfo);
		}	
		List actionForms = createReportingActionForms(processes,
				componentContext, servletContext, request);
		
		listActionForm.setOperationActionForms(actionForms);
	}
}
