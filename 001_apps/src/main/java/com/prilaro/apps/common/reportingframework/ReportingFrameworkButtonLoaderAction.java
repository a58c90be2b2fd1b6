/*
 * Decides whether the reporting framework buttons are enabled. After the base loader runs, it
 * collects the distinct process type ids of the listed reporting framework processes. It then asks
 * the admin service for the latest process of each type. The buttons are disabled while the latest
 * type-36 process has not reached the successful completion percentage and has a status other than
 * 13 or 14.
 */
package com.prilaro.apps.common.reportingframework;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.reportingschema.util.ReportingUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.process.Process;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ReportingFrameworkButtonLoaderAction extends ButtonLoaderAction {

    protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext context,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        super.doLoad(form, errors, context, request, response, servletContext);

        ButtonLoaderActionForm buttonLoaderForm = (ButtonLoaderActionForm) form;
        AdminService svc = ReportingFrameworkUtil.getAdminService(request);
        List processes = ReportingFrameworkUtil.getReportingFrameworkProcessList(request);
        List processTypes = new ArrayList();
        // Each type id is kept once, because the contains check skips repeats; processes of types
        // 36 and 36 give the list [36].
        int size = processes.size();
        for (int i = 0; i < size; i++) {
            Process process = (Process) processes.get(i);
            Long processType = new Long(process.getProcessTypeId().getId());
            if (!processTypes.contains(processType)) {
                processTypes.add(processType);
            }
        }

        // Starts as complete, so with no processes, or none of type 36, the buttons stay enabled.
        boolean processComplete = true;
        processComplete = true;
        size = processTypes.size();
        int status = 0;
        boolean finish = false;
        for (int i = 0; i < size; i++) {
            int type = ((Long) processTypes.get(i)).intValue();
            Process process = svc.getLatestProcess(type);
            status = process.getStatus();
            finish = process.getIsFinished();
            // Only a type-36 latest process can clear the flag, and any one of the three
            // conditions is enough to keep it complete: the success percentage, status 13 or
            // status 14.
            if (type == 36) {  // Process Type = REPORTING_FRAMEWORK
                if ((process.getPercentComplete() != ReportingUtil.SUCCESSFUL_PERCENT_COMPLETION) &&
                        (process.getStatus() != 13) &&
                        (process.getStatus() != 14)) {
                    processComplete = false;
                }
            }
        }

        // The flag is written both ways, so a form left disabled by an earlier load is enabled
        // again once the work is complete.
        if (processComplete == false) {
            // Disable the buttons
            buttonLoaderForm.setDisabled(true);
        } else {
        	buttonLoaderForm.setDisabled(false);
        }
    }

    public static void processStatus() { }
}
