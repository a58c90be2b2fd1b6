/*
 * Holds one row of global search process data for display: a process or a log entry (each
 * constructor fills only one of them and leaves the other null), a status label, a log time and
 * the parameters used to build the row's link. The list loader fills the status name and link map
 * after construction.
 */
package com.prilaro.apps.common.globalSearch;

import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GSProcessInfo {
	private Process process = null;
	private ProcessLog processLog = null;
	/**
	 * Starts empty rather than null, so rows built without a status lookup, such as child
	 * processes in the list loader, show a blank label.
	 */
	private String statusName = "";
	private Date logTime = null;
	private Map<String, String> linkParamMap = new HashMap<String, String>();

	public GSProcessInfo(Process process) {
		this.process = process;
	}

	public GSProcessInfo(ProcessLog processLog) {
		this.processLog = processLog;
	}

	public Process getProcess() {
		return process;
	}

	public void setProcess(Process process) {
		this.process = process;
	}

	public ProcessLog getProcessLog() {
		return processLog;
	}

	public void setProcessLog(ProcessLog processLog) {
		this.processLog = processLog;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}

	public Map<String, String> getLinkParamMap() {
		return linkParamMap;
	}

	public void setLinkParamMap(Map<String, String> linkParamMap) {
		this.linkParamMap = linkParamMap;
	}
}
