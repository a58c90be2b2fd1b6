/*
 * Loads the global search page into a GlobalSearchActionForm using the session's admin service. It
 * first picks a status message: a fixed "reporting schema required" text when the reporting schema
 * status rules out search, and otherwise enabled or disabled texts for search readiness and for
 * file attachment search. Outside view mode it then resolves the current tree node to a process
 * and fills the form with that process, its status name, its parent's name and its creator's name.
 * A missing process or parent ends the load with an IllegalArgumentException that carries a
 * localized message.
 */
package com.prilaro.apps.common.globalSearch;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.reportingschema.util.ReportingUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.RPSInfo;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchStatus;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.security.User;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class GlobalSearchLoaderAction extends AbstractBodyLoaderAction
{

    @Override
    protected void doLoad(
            AbstractActionForm form,
            ActionErrors errors,
            ComponentContext context,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext servletContext) throws Exception
    {

        GlobalSearchActionForm actionForm = (GlobalSearchActionForm) form;
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
        AdminService adminService = opSession.getAdminService();
        // Both statuses are fetched before branching, but gsStatus is read only in the else
        // branch; the reporting schema status decides which branch runs.
        GlobalSearchStatus gsStatus = adminService.getGlobalSearchStatus();
        RPSInfo rpsInfo = adminService.getReportingSchemaInfo();

        int status = rpsInfo.getStatus();

        // reporting schema states 2, 4 and 5 make global search unavailable
        if (status == 2
                || status == 4
                || status == 5)
        {
            // In this branch the file search state and its warning are not set at all.
            actionForm
                    .setStatusMsg(RequestUtil
                            .getMessage(request,
                                    "reporting.schema.required.for.global.search")); //$NON-NLS-1$
        } else
        {
            // getIsReadyForUse chooses between the shared enabled and disabled message keys, which
            // are also used for the file search state below.
            actionForm.setStatusMsg(gsStatus.getIsReadyForUse() ?
                RequestUtil.getMessage(request, "com.message.enabled")
                : RequestUtil.getMessage(request, "com.message.disabled"));

            MetaDataService metaDataService = HttpContext
                    .getMetadataService(request);

            ContentType soxDocument = metaDataService
                    .getContentType("SOXDocument");

            // File attachment search can show as enabled only when full-text search is on for the
            // SOXDocument content type; in that case the global search flag decides.
            if (soxDocument.getIsFtsEnabled())
            {
                actionForm
                        .setFileSearchState(gsStatus.getIsFileAttchSearchEnabled() ? RequestUtil
                                .getMessage(request, "com.message.enabled")
                                : RequestUtil.getMessage(request,
                                        "com.message.disabled")); //$NON-NLS-1$
                // The warning is set to an empty string so that it has a defined value in both
                // branches.
                actionForm.setFileSearchStateWarning(""); //$NON-NLS-1$
            } else
            {
                actionForm.setFileSearchState(RequestUtil.getMessage(request,
                        "com.message.disabled")); //$NON-NLS-1$
                // Even if gsStatus reports file attachment search as enabled, this branch shows it
                // as disabled and adds an explanation.
                actionForm.setFileSearchStateWarning(RequestUtil
                        .getMessage(request,
                                "com.message.global.search.disabled")); //$NON-NLS-1$
            }

        }

        // Get the process obj associated with the node
        TreeContext tc = HttpContext.getTreeContext(request);
        TreeNode currentNode = null;
        if (tc != null)
        {
            currentNode = tc.getCurrentTreeNode();
        }

        // In view mode, or when there is no tree context or current node, the process fields of
        // the form stay unset.
        String mode = getActionFormMode(context, request);
        if (!mode.equals("view") && currentNode != null)
        {
            // Get the process for node by processId
            ProcessOptions options = new ProcessOptions();
            // Restricts the lookup to process type 230 together with the node's process id.
            options.addProcessType(230);
            // The node's object id is cast through Object to ProcessId; an id of any other type
            // throws ClassCastException here.
            ProcessId pid = (ProcessId) (Object) currentNode.getObjectId();
            options.setProcessId(pid);
            List<Process> processes = adminService.getProcessList(options);
            // A null result and an empty result both abort the load; when several processes match,
            // only the first is used.
            if (processes == null || processes.size() == 0)
            {
                String msg = MessageHelper.construct(
                        "com.exception.rs.process.not.found", request);
                throw new IllegalArgumentException(msg);
            }
            Process p = processes.get(0);
            GSProcessInfo process = new GSProcessInfo(p);
            // ReportingUtil turns the numeric process status into a display name for this request.
            process.setStatusName(ReportingUtil.getStatusName(p.getStatus(),
                    request));
            ProcessId parentProcessId = p.getParentProcessId();
            if (parentProcessId != null)
            {
                // The parent lookup uses fresh options without the type filter, so a parent of any
                // process type is found.
                options = new ProcessOptions();
                options.setProcessId(parentProcessId);
                processes = adminService.getProcessList(options);

                if (processes == null || processes.size() == 0)
                {
                    String msg = MessageHelper.construct(
                            "com.exception.rs.process.not.found", request);
                    throw new IllegalArgumentException(msg);
                }
                Process parent = processes.get(0);
                // Only the parent's name is kept; a process without a parent id leaves the parent
                // path unset.
                actionForm.setParentPath(parent.getName());
            }

            // created by
            User user = UserClient.getUser(p.getCreatedBy(), request);
            actionForm.setCreatedBy(user.getName());
            actionForm.setProcessInfo(process);
        }

    }

    /**
     * Returns the form type that doLoad expects, because doLoad casts its form argument to
     * GlobalSearchActionForm.
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new GlobalSearchActionForm();
    }

}
