/*
 * Struts action behind the global search admin page: each button turns into one run of the global
 * search process through the admin service of the current session. dispatchAction sends the check,
 * enable file search and disable file search actions to their own handlers and everything else to
 * the base dispatch. The create, update, delete, enable, disable, refresh and link handlers are
 * overrides of base handlers. Check, enable and disable forward straight to "success", while
 * create, update, delete and link hand control back to the base handlers after their own work.
 */
package com.prilaro.apps.common.globalSearch;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchProcessAction;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchProcessOptions;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GlobalSearchAction extends BaseAction {

	/**
	 * Submit action values that dispatchAction compares case-insensitively; any other value falls
	 * through to the base dispatch.
	 */
	private final String ACTION_CHECK = "check";
	private final String ACTION_DISABLE_FILE_ATTACHMENT_SEARCH = "disableFileSearch";
	private final String ACTION_ENABLE_FILE_ATTACHMENT_SEARCH = "enableFileSearch";

	/**
	 * Clears the current tree node only when no usable submit action was posted, so button
	 * submissions keep the tree state; in both cases the base performAction then does the real
	 * work.
	 */
	public ActionForward performAction(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {

		String submitAction = ((AbstractActionForm)form).getSubmitAction();

		if (!StringUtil.isGood(submitAction)){
			// The object tree will call BaseAction.performAction to select the node
			TreeContext treeContext = HttpContext.getTreeContext(request);
			TreeNode currNode = treeContext.getCurrentTreeNode();
			if ( currNode != null ) {
				// Since you always go into the same place regardless of what node you select..
				// and you have no children, you should first remove what is selected.
				treeContext.removeNode(currNode.getNodeName());
			}
		} 
		return super.performAction(mapping, form, request, response);
	}

	/**
	 * Checks this page's three actions before the base dispatch; the null guards send a missing
	 * submit action to the base dispatch, and matching ignores case, so "CHECK" and "check" both
	 * run handleCheck.
	 */
	protected ActionForward dispatchAction(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request,
			HttpServletResponse response)
					throws Exception {
		String action = actionForm.getSubmitAction();

		if(action!=null && ACTION_CHECK.equalsIgnoreCase(action))	{
			return handleCheck(actionForm, mapping, errors, request);
		} else if (action != null && action.equalsIgnoreCase(ACTION_ENABLE_FILE_ATTACHMENT_SEARCH)) {
			return handleEnableFileSearch(actionForm, mapping, errors, request); 
		} else if (action != null && action.equalsIgnoreCase(ACTION_DISABLE_FILE_ATTACHMENT_SEARCH)) {
			return handleDisableFileSearch(actionForm, mapping, errors, request); 
		}

		return super.dispatchAction(actionForm, mapping, errors, request, response);
	}

	/**
	 * Adds nothing to the base refresh handler and only delegates to it.
	 */
	protected ActionForward handleRefresh(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
					throws Exception {
		return super.handleRefresh(actionForm, mapping, errors, request);
	}


	/**
	 * Asks the admin service for a check-for-updates run of the global search process, then
	 * forwards to "success" without calling any base handler.
	 */
	protected ActionForward handleCheck(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
					throws Exception {

		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		AdminService adminService = opSession.getAdminService();

		GlobalSearchProcessOptions option = new GlobalSearchProcessOptions();
		option.setAction(GlobalSearchProcessAction.CHECK_FOR_UPDATES);
		adminService.runGlobalSearchProcess(option);

		return mapping.findForward("success");
	}

	/**
	 * Builds a one-node tree context for the process named in the request, then lets the base link
	 * handler run.
	 */
	protected ActionForward handleLink(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
					throws Exception {

		Enumeration<String> requestParams = request.getParameterNames();
		// Only parameters whose names start with this prefix carry a process id; TreeUtil also
		// reads the node type and level out of that same parameter name.
		String nodeIndexKey = "node.0.operations";
		String startValue = RequestUtil.getValue(request, "start");
		List<TreeNode> nodeList = new ArrayList<TreeNode>();
		while (requestParams.hasMoreElements()) {
			String requestParam = requestParams.nextElement();
			if (requestParam != null && requestParam.startsWith(nodeIndexKey)) {
				String nodeValue = RequestUtil.getValue(request, requestParam); 
				String nodeType = TreeUtil.extractNodeTypeName(requestParam);
				int nodeLevel = TreeUtil.extractNodeLevel(requestParam);

				OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
				AdminService adminService = opSession.getAdminService();
				ProcessOptions option = new ProcessOptions();
				option.setProcessId(new ProcessId(
						Integer.valueOf(nodeValue).intValue()));
				List<Process> processes = adminService.getProcessList(option);
				// An id that matches no process is skipped and the loop moves on to the next
				// matching parameter; if none resolves, the tree context in the request is left as
				// it was.
				if(processes == null || processes.size() == 0) { 
					continue;
				}
				// Only the first process in the returned list becomes the node's object.
				TreeNode node = new ObjectTreeNode(nodeType, nodeLevel, processes.get(0));
				nodeList.add(node);
				TreeContext treeContext =
						new TreeContext(startValue, nodeType, nodeLevel, nodeList);
				HttpContext.setTreeContext(treeContext, request);
				// Stops at the first parameter that resolves, so nodeList never holds more than
				// one node.
				break;
			}
		}
		return super.handleLink(actionForm, mapping, errors, request);
	}

	/**
	 *
	 * @see com.prilaro.apps.common.BaseAction#handleCreate(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleCreate(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
					throws Exception {

		// Starts the CREATE_INDEX run first and then defers to the base create handler, which
		// picks the forward; if runGlobalSearchProcess throws, the base handler is never reached.
		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		AdminService adminService = opSession.getAdminService();

		GlobalSearchProcessOptions option = new GlobalSearchProcessOptions();
		option.setAction(GlobalSearchProcessAction.CREATE_INDEX);
		adminService.runGlobalSearchProcess(option);

		return super.handleCreate(actionForm, mapping, errors, request);
	}

	protected ActionForward handleUpdate(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
					throws Exception {

		// Same pattern as create, but with the SYNC_INDEX action before the base update handler.
		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		AdminService adminService = opSession.getAdminService();

		GlobalSearchProcessOptions option = new GlobalSearchProcessOptions();
		option.setAction(GlobalSearchProcessAction.SYNC_INDEX);
		adminService.runGlobalSearchProcess(option);

		return super.handleUpdate(actionForm, mapping, errors, request);
	}


	protected ActionForward handleDelete(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
					throws Exception {

		// Runs DROP_INDEX, then hands over to the base delete handler.
		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		AdminService adminService = opSession.getAdminService();

		GlobalSearchProcessOptions option = new GlobalSearchProcessOptions();
		option.setAction(GlobalSearchProcessAction.DROP_INDEX);
		adminService.runGlobalSearchProcess(option);

		return super.handleDelete(actionForm, mapping, errors, request);
	}



	protected ActionForward handleEnable(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
					throws Exception {

		// Unlike create, update and delete, enable and disable skip the base handler and go
		// straight to "success".
		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		AdminService adminService = opSession.getAdminService();

		GlobalSearchProcessOptions option = new GlobalSearchProcessOptions();
		option.setAction(GlobalSearchProcessAction.ENABLE_SEARCH);
		adminService.runGlobalSearchProcess(option);

		return mapping.findForward("success");
	}

	protected ActionForward handleDisable(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
					throws Exception {

		// Mirror of handleEnable with the DISABLE_SEARCH action.
		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		AdminService adminService = opSession.getAdminService();

		GlobalSearchProcessOptions option = new GlobalSearchProcessOptions();
		option.setAction(GlobalSearchProcessAction.DISABLE_SEARCH);
		adminService.runGlobalSearchProcess(option);

		return mapping.findForward("success");
	}
	
	protected ActionForward handleEnableFileSearch(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
		// The form must be a GlobalSearchActionForm or the cast throws ClassCastException. The
		// localized "enabled" label is written to the form before the process runs, so the form
		// already shows it even if the run then throws.
		final OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		final AdminService adminService = opSession.getAdminService();

		final GlobalSearchProcessOptions option = new GlobalSearchProcessOptions();
		option.setAction(GlobalSearchProcessAction.ENABLE_FILE_SEARCH);
		((GlobalSearchActionForm)actionForm).setFileSearchState(RequestUtil.getMessage(request, "com.message.enabled"));
		adminService.runGlobalSearchProcess(option);

		return mapping.findForward("success");
	}

	protected ActionForward handleDisableFileSearch(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
		// Mirror of the enable handler, using the "disabled" label and the DISABLE_FILE_SEARCH
		// action.
		final OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		final AdminService adminService = opSession.getAdminService();

		final GlobalSearchProcessOptions option = new GlobalSearchProcessOptions();
		option.setAction(GlobalSearchProcessAction.DISABLE_FILE_SEARCH);
		((GlobalSearchActionForm)actionForm).setFileSearchState(RequestUtil.getMessage(request, "com.message.disabled"));
		adminService.runGlobalSearchProcess(option);

		return mapping.findForward("success");
	}	
}
