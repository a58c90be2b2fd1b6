package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessLog;

import java.util.Date;

/**
 * ProcessInfo is a data storage class which holds information related to a
 * OpenPages Process. This includes the Process object, ProcessLog object (if any)
 * and information related to log creation.
 */
public class ProcessInfo {
	private Process _process = null;
	
    private ProcessLog _processLog = null;
	
    /**
     * Defaults to an empty string rather than null, so a status name read before any set call is
     * "".
     */
    private String _statusName = "";
	
	/**
	 * Stays null unless a caller sets it; the logs list loader sets it from each log's start or
	 * end time.
	 */
	private Date _logTime = null;

	public Process getProcess() {
		return _process;
	}

	public void setProcess(Process process) {
		_process = process;
	}

	public ProcessLog getProcessLog() {
		return _processLog;
	}

	public void setProcessLog(ProcessLog processLog) {
		this._processLog = processLog;
	}
	
	/**
	 * Builds a new Date on every call; nothing is stored on the object.
	 */
	public Date getCurrentTime() {
		return new Date();
	}
	
	public String getStatusName() {
		return _statusName;
	}

	public void setStatusName(String statusName) {
		_statusName = statusName;
	}

	public Date getLogTime() {
		return _logTime;
	}

	public void setLogTime(Date logTime) {
		_logTime = logTime;
	}
}
