/*
 * Prepares the import page body by asking the admin service for processes of types 110, 120, 140
 * and 150, once with running statuses and once with finished ones. Type 140 and 150 entries go
 * into childParentMap under their parent's id instead of the lists. The remaining processes are
 * sorted with MigrationUtil.ProcessSort, cut to one running and five finished entries, given a
 * formatted creation date and stored on the form. The running-process count and the process log
 * report's resource id go into request attributes for the page.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ImportConfigurationLoaderAction extends AbstractBodyLoaderAction
{
    private static final Log logger = com.prilaro.aurora.common.logging.LoggerFactory.getLogger();

    @SuppressWarnings("unchecked")
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext, 
    final HttpServletRequest request, final HttpServletResponse response, final ServletContext servletContext) throws Exception
    {
        
        ImportConfigurationActionForm importForm = (ImportConfigurationActionForm)abstractActionForm;
        ProcessOptions optionsRunning = new ProcessOptions();
        optionsRunning.addProcessType(110);
        optionsRunning.addProcessType(120);
        optionsRunning.addProcessType(150);
        optionsRunning.addProcessType(140);
        optionsRunning.addStatus(4);
        optionsRunning.addStatus(0);
        optionsRunning.addStatus(8);
        // Maps a parent process id to a child's object id. When a parent has several children, or
        // a child turns up in both queries, the later put wins, so finished children replace
        // running ones.
        Map<ProcessId,ObjectId> childParentMap=new TreeMap<ProcessId,ObjectId>();
        List<Process> runningAllProcessList = HttpContext.getAdminService(request).getProcessList(optionsRunning);
        List<Process> runningProcessList = new ArrayList<Process>();
        for(int i=0;i<runningAllProcessList.size();i++){
            ObjectId p=runningAllProcessList.get(i).getObjectId();
            ProcessId pr = runningAllProcessList.get(i).getParentProcessId();
            ProcessTypeId pid = runningAllProcessList.get(i).getProcessTypeId();
            // processes of type 150 and 140 are only recorded against their parent process
            if(pid.getId()==150L ||pid.getId()==140L){
                childParentMap.put(pr, p);
            }
            else{
                runningProcessList.add(runningAllProcessList.get(i));
            }
        }
        Collections.sort(runningProcessList, new MigrationUtil.ProcessSort());

        int rSize = runningProcessList.size();
        // An empty list stays empty; otherwise only the first sorted running process is kept.
        ArrayList<Process> runningExportProcesses = new ArrayList<Process>(runningProcessList.subList(0, rSize<1?rSize:1));
        formatDate(runningExportProcesses, request);
        importForm.setRunningProcesses(runningExportProcesses);
        
        ProcessOptions optionsFinished = new ProcessOptions();
        optionsFinished.addProcessType(110);
        optionsFinished.addProcessType(120);
        optionsFinished.addProcessType(150);
        optionsFinished.addProcessType(140);
        optionsFinished.addStatus(16);
        optionsFinished.addStatus(12);
        List<Process> finishedAllProcessList = HttpContext.getAdminService(request).getProcessList(optionsFinished);
        List<Process> finishedProcessList = new ArrayList<Process>();
        for(int i=0;i<finishedAllProcessList.size();i++){
            ObjectId p=finishedAllProcessList.get(i).getObjectId();
            ProcessId pr = finishedAllProcessList.get(i).getParentProcessId();
            ProcessTypeId pid = finishedAllProcessList.get(i).getProcessTypeId();
            if(pid.getId()==150L ||pid.getId()==140L){
                childParentMap.put(pr, p);
            }
            else{
                finishedProcessList.add(finishedAllProcessList.get(i));
            }
        }
        Collections.sort(finishedProcessList, new MigrationUtil.ProcessSort());

        int fSize = finishedProcessList.size();
        // Counts before truncation, so 7 finished processes give a total of 7 while the history
        // below shows 5.
        importForm.setTotalProcessCount(fSize);
  
        ArrayList<Process> finishedExportProcesses = new ArrayList<Process>(finishedProcessList.subList(0, fSize<5?fSize:5));
        formatDate(finishedExportProcesses, request);
        importForm.setProcessHistory(finishedExportProcesses);
        
        request.setAttribute("childParentMap", childParentMap);
        // Taken from MigrationUtil rather than runningProcessList, through the same call
        // ImportConfigurationAction uses to block new runs.
        request.setAttribute("rSize", MigrationUtil.getNumberOfRunningProcesses(request));
        
        // The registry value overrides the built-in report path given as the default.
        String this_report = Registry.getStringValue("/OpenPages/Applications/GRCM/Environment Migration/Process Log Report Page Spec",
                "/_cw_channels/Reporting/SOX/CommandCenter/Administrative Reports/Environment Migration/Process Log Report.pagespec");
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        
        ResourceId thisReportResourceId;
        try {
            thisReportResourceId = repositoryService.getResourceSummary(this_report).getResourceId();
        } catch (ResourceNotFoundException e) {
            // A missing report page is reported as PublishReportException -9020 rather than as a
            // repository error.
            throw new PublishReportException(-9020, null);
        }
        request.setAttribute("thisReportResourceId",thisReportResourceId);
    }
    
    /**
     * Supplies the form type that doLoad casts to.
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new ImportConfigurationActionForm();
    }
    
    /**
     * Sets the date on each Process in place. A missing creation date gives an empty string rather
     * than null.
     */
    private void formatDate(List<Process> processList, final HttpServletRequest request) throws Exception
    {

        for (Process process : processList)
        {
            String formattedDate = "";
            Date createdOnDate = process.getCreatedOn();
            if (createdOnDate != null) {
                formattedDate = I18NClient.format(createdOnDate, 2, 0, request);
            }  
            process.setFormattedCreatedOnDate(formattedDate);
        }   
    }
}
