/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.process;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.security.ActorId;

public class Process extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private ProcessId processId;
	private ProcessId parentProcessId;
	private ProcessTypeId processTypeId;
	private String name;
	private String description;
	private int status;
	private int percentComplete;
	private boolean isFinished;
	private ActorId createdBy;
	private Date createdOn;
	private String formattedCreatedOnDate;
	private List<Process> childProcesses = new ArrayList<Process>();

	public ObjectId getObjectId() {
		return processId;
	}

	public void setProcessId(ProcessId processId) {
		this.processId = processId;
	}

	public ProcessId getParentProcessId() {
		return parentProcessId;
	}

	public void setParentProcessId(ProcessId parentProcessId) {
		this.parentProcessId = parentProcessId;
	}

	public ProcessTypeId getProcessTypeId() {
		return processTypeId;
	}

	public void setProcessTypeId(ProcessTypeId processTypeId) {
		this.processTypeId = processTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(int percentComplete) {
		this.percentComplete = percentComplete;
	}

	public boolean getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public ActorId getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(ActorId createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public String getFormattedCreatedOnDate() {
		return formattedCreatedOnDate;
	}

	public void setFormattedCreatedOnDate(String formattedCreatedOnDate) {
		this.formattedCreatedOnDate = formattedCreatedOnDate;
	}

	public List<Process> getChildProcesses() {
		return childProcesses;
	}

	public void setChildProcesses(List<Process> childProcesses) {
		this.childProcesses = childProcesses;
	}
}
