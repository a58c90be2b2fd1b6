package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.process.LogOptions;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.common.IllegalOperationException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * ReportingUtil is a helper class providing common functionality
 * for Reporting Schema-specific tasks.
 */
public class ReportingUtil {

	public static final String BREADCURMB_NAME_SEPARATER = " - ";
	public static final int SUCCESSFUL_PERCENT_COMPLETION = 100;
	
	/**
	 * Returns a single Reporting Process based on the process' id. If the
	 * process id is null, an IllegalArgumentException will be thrown. If
	 * the process cannot be found, null is returned.
	 * 
	 * @param processId
	 *            the process' to lookup.
	 * @param request
	 *            the servlet request.
	 * @return the Process object, or null.
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws IllegalOperationException 
	 */
	public static Process getReportingProcess(
			ProcessId processId,
			HttpServletRequest request
	) throws OpenpagesSessionException, OpenpagesServiceException, IllegalOperationException {
		// If the process id is null, let them know immediately!
		if (processId == null) {
			String message = MessageHelper.construct("com.exception.rs." +
				"process.not.found", request);
			throw new IllegalArgumentException(message);
		}

        // Fetch the full depth of our process
        ProcessOptions options = new ProcessOptions();
        options.setProcessId(processId);
        // The largest int is passed as the depth so the whole tree below the process is requested.
        // The sub-operations loader reads getChildProcesses from this result.
        options.setDepth(Integer.MAX_VALUE);

        List processes = ReportingUtil.getAdminService(request)
                .getProcessList(options);

        int processesSize = processes.size();
        Process process = null;

        // Any count other than exactly one, whether no match or several, yields null rather than
        // an arbitrary pick.
        if (processesSize == 1) {
            process = (Process) processes.get(0);
        }

		// Return the sole process.
		return process;
	}

    public static List getReportingProcessLogs(ProcessId processId,
            HttpServletRequest request) throws OpenpagesSessionException,
            OpenpagesServiceException, IllegalOperationException {

        // Uses the same null guard and message key as getReportingProcess.
        if (processId == null) {
            String message = MessageHelper.construct(
                    "com.exception.rs.process.not.found", request);
            throw new IllegalArgumentException(message);
        }

        // Default LogOptions, so this method adds no filtering of its own.
        LogOptions logOptions = new LogOptions();
        List processLog = ReportingUtil.getAdminService(request)
                .getProcessLogs(processId, logOptions);

        return processLog;
    }

	/**
	 * Return the AdminService instance to use for this request.
	 * 
	 * @param request
	 *            the servlet request.
	 * @return the AdminService instance to use.
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static AdminService getAdminService(
			HttpServletRequest request
	) throws OpenpagesSessionException, OpenpagesServiceException {
		// Every reporting lookup in this class goes through this method to get the service for the
		// request.
		AdminService adminService = HttpContext.getAdminService(request);
		
		return adminService;
	}
	
    /**
     * Returns the user-readable name for the specified type of process status
     * 
     * @param status the status to lookup
     * @param request the servlet request
     * @return the user-readable equivalent for this status
     */
    public static String getStatusName(int status, HttpServletRequest request) {
        // A code not listed below returns this empty string, which callers store as the status
        // name.
        String statusName = "";

        // Each listed code maps to a message key resolved through RequestUtil for this request.
        if (status == 12) {
            statusName = RequestUtil.getMessage(request, 
            		"com.admin.reporting.status.finished.errors");
        } else if (status == 17) {
            statusName = RequestUtil.getMessage(request, 
            		"com.admin.reporting.status.finished.warnings");
        } else if (status == 16) {
            statusName = RequestUtil.getMessage(request, 
            		"com.admin.reporting.status.finished.success");
        } else if (status == 9) {
            statusName = RequestUtil.getMessage(request,
                    "com.admin.reporting.status.warning");
        } else if (status == 0) {
            statusName = RequestUtil.getMessage(request,
                    "com.admin.reporting.status.pending");
        } else if (status == 13) {
            statusName = RequestUtil.getMessage(request,
                    "com.admin.reporting.status.terminated.system");
        } else if (status == 14) {
            statusName = RequestUtil.getMessage(request,
                    "com.admin.reporting.status.terminated.user");
        } else if (status == 8) {
            statusName = RequestUtil.getMessage(request,
                    "com.admin.reporting.status.running");
        } else if (status == 4) {
            statusName = RequestUtil.getMessage(request,
                    "com.admin.reporting.status.started");
        } else if (status == -4) {
            statusName = RequestUtil.getMessage(request,
                    "com.admin.reporting.status.update.error");
        } else if (status == 24) {
            // Status 24 returns fixed text instead of a message lookup, so it reads the same for
            // every request.
            statusName = "Partial Completion";
        } 

        return statusName;
    }
}
