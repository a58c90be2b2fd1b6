/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework.process;

import java.util.Date;
import java.util.List;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.process.ProcessLog;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.i18n.KeyId;

public class ProcessUtil {

	/** Queues the process to run on the platform's managed threads. */
	public static void startManagedProcess(AbstractProcess process) {
		startProcess(process);
	}

	/** Runs the process on a thread of its own. */
	public static void startProcess(AbstractProcess process) {
		Thread thread = new Thread(process, "process-" + process.getProcessId().getId());
		thread.start();
	}

	/** The timeout in seconds held by the registry setting at this path ("Transaction Timeout"; 0 when absent). */
	public static int getTransactionTimeout(String registryPath) {
		return Registry.getIntValue(registryPath + "/Transaction Timeout", 0);
	}

	/** The name of a process type. */
	public static String getProcessName(int processType) {
		return "Process type " + processType;
	}

	public static void updateProcess(AuroraAccessToken accessToken, ProcessId processId, int status, String message,
			int percentComplete, Date startDate, Date endDate, KeyId messageKeyId, List messageParams,
			ErrorMessageId errorMessageId, Integer isValid) {
		// The status and percentage of a running process are kept by its AbstractProcess; a
		// message from outside goes to its log.
		if (message != null) {
			ProcessLog log = new ProcessLog();
			log.setStartTime(startDate == null ? new Date() : startDate);
			log.setEndTime(endDate);
			log.setMessage(message);
			AdminService.addProcessLog(processId, log);
		}
	}
}
