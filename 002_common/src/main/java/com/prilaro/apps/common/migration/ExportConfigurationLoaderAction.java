/*
 * Prepares the export page by querying the admin service for processes of types 100 and 130, once
 * for running statuses and once for finished ones. Type-130 entries are kept only in a map from
 * parent process id to their own object id; other entries are sorted and capped to one running and
 * five finished. Those kept processes get localized creation dates and go onto the form. The
 * request also receives that map, the running-process count and the resource id of the process log
 * report, and the form receives the maximum string items setting.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.admin.process.ProcessTypeId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.publisher.PublishReportException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ExportConfigurationLoaderAction extends AbstractBodyLoaderAction {

    @SuppressWarnings("unused")
    private static final Log logger = LoggerFactory.getLogger();

    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

        ExportConfigurationActionForm exportForm = (ExportConfigurationActionForm)abstractActionForm;

        // first get the running process list
        ProcessOptions optionsRunning = new ProcessOptions();
        // Status values 4, 0 and 8 select the "running" group; 16 and 12 below select the history
        // group.
        optionsRunning.addProcessType(100);
        optionsRunning.addProcessType(130);
        optionsRunning.addStatus(4);
        optionsRunning.addStatus(0);
        optionsRunning.addStatus(8);

        // Filled by both loops; a parent with several type-130 children keeps only the object id
        // of the last one put.
        Map<ProcessId, ObjectId> childParentMap = new TreeMap<ProcessId, ObjectId>();
        List<Process> runningAllProcessList = HttpContext.getAdminService(request).getProcessList(optionsRunning);
        List<Process> runningProcessList = new ArrayList<Process>();
        for (int i = 0; i < runningAllProcessList.size(); i++) {
            ObjectId p = runningAllProcessList.get(i).getObjectId();
            ProcessId pr = runningAllProcessList.get(i).getParentProcessId();
            ProcessTypeId pid = runningAllProcessList.get(i).getProcessTypeId();
            // Type-130 processes are left out of the displayed lists and only recorded against
            // their parent.
            if (pid.getId() == 130L) {
                childParentMap.put(pr, p);
            }
            else {
                runningProcessList.add(runningAllProcessList.get(i));
            }
        }

        // Sorting comes before the subList cut, so the entry kept is the first in
        // MigrationUtil.ProcessSort order.
        Collections.sort(runningProcessList, new MigrationUtil.ProcessSort());

        int rSize = runningProcessList.size();

        // Only one running export process is displayed
        ArrayList<Process> runningExportProcesses = new ArrayList<Process>(runningProcessList.subList(0, rSize < 1 ? rSize : 1));

        formatDate(runningExportProcesses, request);

        exportForm.setRunningProcesses(runningExportProcesses);

        // now get the process history list
        ProcessOptions optionsFinished = new ProcessOptions();
        optionsFinished.addProcessType(100);
        optionsFinished.addProcessType(130);
        optionsFinished.addStatus(16);
        optionsFinished.addStatus(12);
        List<Process> finishedAllProcessList = HttpContext.getAdminService(request).getProcessList(optionsFinished);
        List<Process> finishedProcessList = new ArrayList<Process>();

        for (int i = 0; i < finishedAllProcessList.size(); i++) {
            ObjectId p = finishedAllProcessList.get(i).getObjectId();
            ProcessId pr = finishedAllProcessList.get(i).getParentProcessId();
            ProcessTypeId pid = finishedAllProcessList.get(i).getProcessTypeId();
            if (pid.getId() == 130L) {
                childParentMap.put(pr, p);
            }
            else {
                finishedProcessList.add(finishedAllProcessList.get(i));
            }
        }

        Collections.sort(finishedProcessList, new MigrationUtil.ProcessSort());

        int fSize = finishedProcessList.size();

        // Counts all finished non-130 processes before the cap, so 8 finished gives a total of 8
        // while only 5 are listed.
        exportForm.setTotalProcessCount(fSize);

        // hard coded to a max of five
        ArrayList<Process> finishedExportProcesses = new ArrayList<Process>(finishedProcessList.subList(0, fSize < 5 ? fSize : 5));
        formatDate(finishedExportProcesses, request);
        exportForm.setProcessHistory(finishedExportProcesses);
        request.setAttribute("childParentMap", childParentMap);
        // This count comes from MigrationUtil, not from the lists built above.
        request.setAttribute("rSize", MigrationUtil.getNumberOfRunningProcesses(request));

        String this_report;
        this_report = Registry.getStringValue(
                "/OpenPages/Applications/GRCM/Environment Migration/Process Log Report Page Spec",
                "/_cw_channels/Reporting/SOX/CommandCenter/Administrative Reports/Environment Migration/Process Log Report.pagespec");

        RepositoryService repositoryService = HttpContext.getRepositoryService(request);

        ResourceId thisReportResourceId;
        try {
            thisReportResourceId = repositoryService.getResourceSummary(this_report).getResourceId();
        }

        catch (ResourceNotFoundException e) {
            // A missing report page spec becomes PublishReportException -9020; other repository
            // exceptions propagate unchanged.
            throw new PublishReportException(-9020, null);
        }

        request.setAttribute("thisReportResourceId", thisReportResourceId);
        // Falls back to 10000 when the registry has no value.
        int maxStringItems = Registry.getIntValue("/OpenPages/Applications/GRCM/Environment Migration/Maximum String Items", 10000);
        exportForm.setMaxStringItems(maxStringItems);
    }

    protected AbstractActionForm createActionFormInstance() {
        return new ExportConfigurationActionForm();
    }

    /**
     * Sets each process's formatted creation date in place; a null creation date gives "" rather
     * than leaving an older value.
     */
    private void formatDate(List<Process> processList, HttpServletRequest request) throws Exception {
        Iterator<Process> it = processList.iterator();
        while (it.hasNext()) {
            Process process = it.next();
            String formattedDate = "";

            Date createdOnDate = process.getCreatedOn();
            if (createdOnDate != null) {
                formattedDate = I18NClient.format(createdOnDate, 2, 0, request);
            }

            process.setFormattedCreatedOnDate(formattedDate);
        }
    }
}
