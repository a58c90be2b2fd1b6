/*
 * Form behind the global search process list; the list loader fills it with one GSProcessInfo per
 * displayed row.
 */
package com.prilaro.apps.common.globalSearch;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.List;

public class GlobalSearchListActionForm extends AbstractActionForm {

	private static final long serialVersionUID = 3438763403437567731L;

	private List<GSProcessInfo> processes;

	public List<GSProcessInfo> getProcesses() {
		return processes;
	}

	public void setProcesses(List<GSProcessInfo> processes) {
		this.processes = processes;
	}
}
