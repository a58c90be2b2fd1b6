/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework.process;

import java.util.Date;
import java.util.List;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.KeyId;

/**
 * A long-running job that the platform records as a process: subclasses do the work in process()
 * and report progress through updateProcess.
 */
public abstract class AbstractProcess implements Runnable {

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
	}

	protected abstract void process() throws Exception;

	/** Runs after process(), whatever its outcome. */
	public void postProcessing() {
	}

	/** Records the end of the process; fault is null when it succeeded. */
	protected void finishProcess(Throwable fault) throws Exception {
		throw new UnsupportedOperationException();
	}

	protected void finishProcessWithError(String message, String description) throws Exception {
		throw new UnsupportedOperationException();
	}

	public void run() {
		throw new UnsupportedOperationException();
	}

	public ProcessId getProcessId() {
		throw new UnsupportedOperationException();
	}

	public boolean isFinished() {
		throw new UnsupportedOperationException();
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
		throw new UnsupportedOperationException();
	}

	protected void updateProcess(int status, String message, int percentComplete, Date startDate, Date endDate)
			throws Exception {
		throw new UnsupportedOperationException();
	}

	protected void updateProcess(int status, String message, int percentComplete, Date startDate, Date endDate,
			KeyId messageKeyId, List<String> messageParams) throws Exception {
		throw new UnsupportedOperationException();
	}

	protected void updateProcess(int status, String message, int percentComplete, Date startDate, Date endDate,
			KeyId messageKeyId, List<String> messageParams, List<String> detailParams) throws Exception {
		throw new UnsupportedOperationException();
	}

	/** The text of an application string key. */
	protected String getAppStringKeyValue(String key) throws Exception {
		throw new UnsupportedOperationException();
	}

	protected KeyId getAppStringKeyId(String key) throws Exception {
		throw new UnsupportedOperationException();
	}
}
