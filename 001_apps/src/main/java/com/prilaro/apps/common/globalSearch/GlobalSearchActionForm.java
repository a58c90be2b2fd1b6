package com.prilaro.apps.common.globalSearch;

import com.prilaro.apps.common.AbstractActionForm;

/**
 * Form backing the global search page. The file search state fields hold display text;
 * GlobalSearchAction stores localized messages in fileSearchState.
 */
public class GlobalSearchActionForm extends AbstractActionForm {

	private static final long serialVersionUID = 5101635032142809544L;
	private String statusMsg;
	private String fileSearchState;
	private String fileSearchStateWarning;
	private String createdBy;
	/**
	 * Not initialised, so it is null until setProcessInfo is called.
	 */
	private GSProcessInfo processInfo;

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public GSProcessInfo getProcessInfo() {
		return processInfo;
	}

	public void setProcessInfo(GSProcessInfo processInfo) {
		this.processInfo = processInfo;
	}

	/**
	 * Gets the state description string for the file attachment search option.
	 * @return String representing the state of indexing of file attachments
	 */
	public String getFileSearchState() {
		return fileSearchState;
	}
	
	/**
	 * Set a state description string for the file attachment search option.
	 * @param state String representing the state of indexing of file attachments
	 */
	public void setFileSearchState(String state) {
		fileSearchState = state;
	}

	/**
	 * Gets the state description sub-string if type of file indexing is unavailable
	 * @return String description explaining why indexing of files is unavailable
	 */
	public String getFileSearchStateWarning() {
		return fileSearchStateWarning;
	}
	
	/**
	 * Sets the state description sub-string with the given message
	 * @param message warning about why file indexing is unavailable
	 */
	public void setFileSearchStateWarning(String message) {
		fileSearchStateWarning = message;
	}
}
