/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.process;

import java.util.ArrayList;
import java.util.List;

public class ProcessOptions {
	private final List<Integer> processTypes = new ArrayList<Integer>();
	private final List<Integer> statuses = new ArrayList<Integer>();
	private ProcessId processId;
	private int depth;

	public void addProcessType(int processType) {
		processTypes.add(Integer.valueOf(processType));
	}

	public List<Integer> getProcessTypes() {
		return processTypes;
	}

	public void addStatus(int status) {
		statuses.add(Integer.valueOf(status));
	}

	public List<Integer> getStatuses() {
		return statuses;
	}

	public ProcessId getProcessId() {
		return processId;
	}

	public void setProcessId(ProcessId processId) {
		this.processId = processId;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}
}
