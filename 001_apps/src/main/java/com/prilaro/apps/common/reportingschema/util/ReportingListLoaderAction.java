package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * ReportingListLoaderAction is an abstract base class providing common
 * functionality for loader actions which are to list sets of processes
 * represented by ReportingActionForms (such as Operations and Logs tabs.)
 *
 */
public abstract class ReportingListLoaderAction extends AbstractBodyLoaderAction {
	
	/**
	 * A tree context started at this key switches row links to the framework-specific operations
	 * node.
	 */
	private final static String ADMIN_REPORTING_FRAMEWORK = "admin.reporting.framework";

	
	/**
	 * Creates a ReportingActionForm for each ProcessInfo in the given list.
	 * Returns an empty list if the given list is null.
	 */
	protected List createReportingActionForms(List processes, 
			ComponentContext componentContext, ServletContext servletContext, 
			HttpServletRequest request) 
	{
		// The result keeps the order of the input, one form per entry; a null input gives an empty
		// list.
		List actionForms = new ArrayList();
		
		if (processes == null)
			return actionForms;
		
		int processesSize = processes.size();
		
		for (int i = 0; i < processesSize; i++) {
			// Every entry must be a ProcessInfo; a null entry makes createReportingActionForm
			// throw IllegalArgumentException.
			ProcessInfo processInfo = (ProcessInfo) processes.get(i);
			ReportingActionForm actionForm = createReportingActionForm(
					processInfo, componentContext, servletContext, request);
						
			actionForms.add(actionForm);
		}	
		return actionForms;
	}
	
	/**
	 * Creates a ReportingActionForm wrapping the given ProcessInfo, with link
	 * parameters pointing to the process' operations node.
	 */
	protected ReportingActionForm createReportingActionForm(
			ProcessInfo processInfo, ComponentContext componentContext,
			ServletContext servletContext, HttpServletRequest request)
	{
		if (processInfo == null) {
			String message = MessageHelper.construct("com.exception." +
					"rs.process.not.found", request);
			throw new IllegalArgumentException(message);
		}
		
		ReportingActionForm actionForm = new ReportingActionForm();
		
		actionForm.setProcessInfo(processInfo);
		
		Map linkParameterMapping = new HashMap();
		
		TreeContext treeContext = 
			HttpContext.getTreeContext(request);
		String nodeType = "operations";
		
		// If we have been rooted at the Administration Framework, 
		// we will use the Framework-specific Operations node instead.
		if (ADMIN_REPORTING_FRAMEWORK.equals(treeContext.getStart())) {
			nodeType = "frameworkOperations";
		}
		
		// Each row links to the process wrapped in its ProcessInfo, under the node type chosen
		// above.
		actionForm.setLinkParameters(TreeContextUtil.getLinkParameters( 
				processInfo.getProcess(), nodeType, request));
		
		return actionForm;
	}
	
	/**
	 * The doLoad methods of subclasses cast the form to ReportingListActionForm and rely on this
	 * factory for it.
	 */
	protected AbstractActionForm createActionFormInstance() {
		return new ReportingListActionForm();
	}		
}
