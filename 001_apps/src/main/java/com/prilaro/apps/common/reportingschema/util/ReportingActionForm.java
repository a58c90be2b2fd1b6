package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.apps.common.AbstractActionForm;

/**
 * ReportingActionForm provides a base class for ActionForms related to Logs
 * or Operations, representing ProcessInfo-related operations.
 */
public class ReportingActionForm extends AbstractActionForm {	
	/**
	 * Starts with an empty ProcessInfo so a fresh form never returns null here; setProcessInfo can
	 * still store null.
	 */
	private ProcessInfo _processInfo = new ProcessInfo();
	private String _createdBy = "";

	public ProcessInfo getProcessInfo() {
		return _processInfo;
	}

	public void setProcessInfo(ProcessInfo processInfo) {
		this._processInfo = processInfo;
	}	
	
	public String getCreatedBy() {
		return _createdBy;
	}

	public void setCreatedBy(String createdBy) {
		_createdBy = createdBy;
	}
	
	/**
	 * Resets this ActionForm to its initial state.
	 */
	public void clear() {
		// The base state is reset first, then this form's own fields go back to their constructed
		// defaults.
		super.clear();
		
		_processInfo = new ProcessInfo();		
		_createdBy = "";
	}
}
