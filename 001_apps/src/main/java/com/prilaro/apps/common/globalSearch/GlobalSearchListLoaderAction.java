/*
 * Fills the global search process list for the page. In view mode it lists every process of the
 * global search type, each with its status name and link parameters. In any other mode it lists
 * the child processes of the process selected in the tree, which needs a tree context with a
 * current node.
 */
package com.prilaro.apps.common.globalSearch;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.reportingschema.util.ReportingUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class GlobalSearchListLoaderAction extends AbstractBodyLoaderAction {

	/**
	 * Start value written into the existing tree context on every load.
	 */
	private final String startValue = "admin.global.search";

	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors,
			ComponentContext componentContext,
			HttpServletRequest request,
			HttpServletResponse response,
			ServletContext servletContext)
					throws Exception {

		GlobalSearchListActionForm actionForm =
				(GlobalSearchListActionForm)abstractActionForm;

		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		TreeContext treeContext = HttpContext.getTreeContext(request);
		TreeNode treeNode = null;
		// Without a tree context, treeNode stays null; only the non-view branch reads it.
		if(treeContext != null) {
			treeContext.setStart(startValue);
			treeNode  = treeContext.getCurrentTreeNode();
		}
		String mode = this.getActionFormMode(componentContext, request);

		if (mode.equals("view")) {
			ProcessOptions options = new ProcessOptions();
			// 230 is the global search process type
			options.addProcessType(230);
			List<Process> processList =
					opSession.getAdminService().getProcessList(options);

			List<GSProcessInfo> processInfoList = new ArrayList<GSProcessInfo>();
			for (Process process : processList) {
				GSProcessInfo processInfo = new GSProcessInfo(process);
				processInfo.setStatusName(
						ReportingUtil.getStatusName(process.getStatus(), request));
				processInfo.setLinkParamMap(TreeContextUtil.getLinkParameters(
						process, "operations", request));

				processInfoList.add(processInfo);
			}

			actionForm.setProcesses(processInfoList);

		} else {
			ProcessOptions options = new ProcessOptions();
			// The double cast compiles whatever getObjectId returns; at runtime the value must be
			// a ProcessId, or a ClassCastException is thrown.
			options.setProcessId((ProcessId)(Object)treeNode.getObjectId());
			List<Process> processList =
					opSession.getAdminService().getProcessList(options);
			// If the selected process no longer exists, the form keeps the processes it already
			// had, which is null for a newly created form.
			if (processList == null || processList.size() == 0) {
				return;
			}

			// Only the children of the first matching process are listed.
			List<Process> subProcessList =  processList.get(0).getChildProcesses();

			List<GSProcessInfo> processInfoList = new ArrayList<GSProcessInfo>();
			for (Process process : subProcessList) {
				GSProcessInfo processInfo = new GSProcessInfo(process);
				processInfo.setLinkParamMap(TreeContextUtil.getLinkParameters(
						process, "operations", request));

				processInfoList.add(processInfo);
			}

			actionForm.setProcesses(processInfoList);
		}
	}

	/**
	 * Supplies the concrete form type that doLoad casts to.
	 */
	protected AbstractActionForm createActionFormInstance() {
		return new GlobalSearchListActionForm();
	}
}
