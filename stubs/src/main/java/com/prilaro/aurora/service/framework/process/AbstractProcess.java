/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework.process;

import java.util.Date;
import java.util.List;

import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessLog;
import com.prilaro.sdk.admin.process.ProcessTypeId;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.util.PlatformStore;

/**
 * A long-running job that the platform records as a process: subclasses do the work in process()
 * and report progress through updateProcess. The record (status, percentage, dates) is kept on the
 * platform store, where AdminService.getProcessList finds it; statuses 0, 2, 4 and 8 are running,
 * 12 (failed) and 16 (completed) finished. Each status message goes to the application log.
 */
public abstract class AbstractProcess implements Runnable {

	private static final int STATUS_FAILED = 12;
	private static final int STATUS_COMPLETED = 16;

	/** The platform's record of this process. */
	protected Process _process;

	private final AuroraAccessToken accessToken;
	private final int processType;
	private final String name;
	private final String description;
	private final ProcessId parentProcessId;
	private final ObjectId targetId;
	private final boolean async;
	private final int timeout;

	public AbstractProcess(AuroraAccessToken accessToken, int processType, String name, String description,
			ProcessId parentProcessId, boolean async, int timeout) throws Exception {
		this(accessToken, processType, name, description, parentProcessId, null, async, timeout, false);
	}

	public AbstractProcess(AuroraAccessToken accessToken, int processType, String name, String description,
			ProcessId parentProcessId, ObjectId targetId, boolean async, int timeout, boolean hidden)
			throws Exception {
		this.accessToken = accessToken;
		this.processType = processType;
		this.name = name;
		this.description = description;
		this.parentProcessId = parentProcessId;
		this.targetId = targetId;
		this.async = async;
		this.timeout = timeout;
		_process = new Process();
		_process.setProcessId(new ProcessId(PlatformStore.get().nextId()));
		_process.setParentProcessId(parentProcessId);
		_process.setProcessTypeId(new ProcessTypeId(processType));
		_process.setName(name);
		_process.setDescription(description == null ? "" : description);
		_process.setCreatedOn(new Date());
		Long userId = AuroraSession.userOf(accessToken);
		if (userId != null) {
			_process.setCreatedBy(new ActorId(userId.longValue()));
		}
		AdminService.saveProcess(_process);
	}

	protected abstract void process() throws Exception;

	/** Runs after process(), whatever its outcome. */
	public void postProcessing() {
	}

	/** Records the end of the process; fault is null when it succeeded. */
	protected void finishProcess(Throwable fault) throws Exception {
		if (!isFinished()) {
			if (fault != null) {
				finishProcessWithError(fault.getMessage() == null ? fault.toString() : fault.getMessage(), description);
			} else {
				updateProcess(STATUS_COMPLETED, description, 100, null, new Date());
			}
		}
	}

	protected void finishProcessWithError(String message, String description) throws Exception {
		updateProcess(STATUS_FAILED, message, 0, null, new Date());
	}

	/** Runs process(), then records its end and runs postProcessing(). */
	public void run() {
		Throwable fault = null;
		try {
			updateProcess(4, null, 0, new Date(), null);
			process();
		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass().getName()).error("Process " + name + " failed.", e);
			fault = e;
		}
		try {
			finishProcess(fault);
		} catch (Exception e) {
			LoggerFactory.getLogger(getClass().getName()).error("Process " + name + " could not record its end.", e);
		} finally {
			postProcessing();
		}
	}

	public ProcessId getProcessId() {
		return (ProcessId) _process.getObjectId();
	}

	public boolean isFinished() {
		return _process.getStatus() >= STATUS_FAILED;
	}

	/** Receives the platform's log entries about this process; logLevel says what happened. */
	public void log(int logLevel, String message) {
		LoggerFactory.getLogger(getClass().getName()).info("[" + logLevel + "] " + message);
	}

	/** Name of the queue the process waits in before it runs. */
	public String getQueueName() {
		throw new UnsupportedOperationException();
	}

	/** How many processes of the queue may run at once. */
	public int getMaxConcurrency() {
		throw new UnsupportedOperationException();
	}

	protected void updateProcess(int status, int percentCompleteDelta) throws Exception {
		updateProcess(status, null, percentCompleteDelta, null, null);
	}

	/**
	 * Records the status and adds the delta to the percentage complete (at most 100); a message
	 * goes to the process's log and to the application log.
	 */
	protected void updateProcess(int status, String message, int percentCompleteDelta, Date startDate, Date endDate)
			throws Exception {
		_process.setStatus(status);
		_process.setPercentComplete(Math.min(100, _process.getPercentComplete() + percentCompleteDelta));
		_process.setIsFinished(isFinished());
		if (message != null) {
			ProcessLog log = new ProcessLog();
			log.setStartTime(new Date());
			log.setMessage(message);
			AdminService.addProcessLog(getProcessId(), log);
			LoggerFactory.getLogger(getClass().getName()).info(name + " [" + status + ", " + _process.getPercentComplete() + "%] " + message);
		}
		// saved after its message, so that whoever sees the process finished reads its last message
		AdminService.saveProcess(_process);
	}

	protected void updateProcess(int status, String message, int percentComplete, Date startDate, Date endDate,
			KeyId messageKeyId, List<String> messageParams) throws Exception {
		updateProcess(status, message, percentComplete, startDate, endDate);
	}

	protected void updateProcess(int status, String message, int percentComplete, Date startDate, Date endDate,
			KeyId messageKeyId, List<String> messageParams, List<String> detailParams) throws Exception {
		updateProcess(status, message, percentComplete, startDate, endDate);
	}

	/** The text of an application string key. */
	protected String getAppStringKeyValue(String key) throws Exception {
		return new I18NService(null).getKey(key).getKeyValue();
	}

	protected KeyId getAppStringKeyId(String key) throws Exception {
		return new I18NService(null).getKey(key).getKeyId();
	}
}
