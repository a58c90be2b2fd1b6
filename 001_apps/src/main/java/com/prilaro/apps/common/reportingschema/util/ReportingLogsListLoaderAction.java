package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * ReportingLogsListLoaderAction fetches a list of ReportingActionForm
 * instance depicting the Logs associated with this Reporting Schema for
 * display.
 */
public class ReportingLogsListLoaderAction extends ReportingListLoaderAction {
    /**
     * Loads the logs of the current process. Defers most of the work to
     * createReportingActionForms(List, ComponentContext, ServletContext, HttpServletRequest).
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
            ComponentContext componentContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext)
            throws Exception {

        // The cast relies on the parent's createActionFormInstance returning a
        // ReportingListActionForm.
        ReportingListActionForm listActionForm = (ReportingListActionForm) actionForm;

        // Create an ArrayList to hold our ProcessInfo objects
        List processLogInfo = new ArrayList();

        // Retrieve the ObjectId of the tree node we are depicting.
        TreeContext treeContext = HttpContext.getTreeContext(request);
        ObjectTreeNode treeNode = (ObjectTreeNode) treeContext
                .getCurrentTreeNode();
        ProcessId processId = (ProcessId) treeNode.getObjectId();

        // Retreive the process we are depicting and its logs.
        Process process = ReportingUtil.getReportingProcess(processId, request);
        if (process == null) {
            listActionForm.setOperationActionForms(new ArrayList());
            return;
        }

        // The logs are fetched with the id of the loaded process, not directly with the tree
        // node's id.
        List processLogs = ReportingUtil.getReportingProcessLogs(
                (ProcessId) process.getObjectId(), request);

        // Create a list of ProcessInfo objects wrapping these logs
        int processLogsSize = processLogs.size();

        // One ProcessInfo per log, each wrapping the same process, so every row links to that
        // process. The status name is never set here and keeps its "" default.
        for (int j = 0; j < processLogsSize; j++) {
            ProcessInfo processInfo = new ProcessInfo();

            processInfo.setProcess(process);

            ProcessLog processLog = (ProcessLog) processLogs.get(j);
            Date startTime = processLog.getStartTime();
            Date endTime = processLog.getEndTime();

            Date time = null;

            // The display time prefers the start time and falls back to the end time; with
            // neither, the log time stays null. For example, a log with only an end time is listed
            // under that end time.
            if (startTime != null) {
                time = startTime;
            } else if (endTime != null) {
                time = endTime;
            }

            processInfo.setLogTime(time);
            processInfo.setProcessLog(processLog);

            processLogInfo.add(processInfo);
        }

        List actionForms = createReportingActionForms(processLogInfo,
                componentContext, servletContext, request);

        listActionForm.setOperationActionForms(actionForms);
    }
}
