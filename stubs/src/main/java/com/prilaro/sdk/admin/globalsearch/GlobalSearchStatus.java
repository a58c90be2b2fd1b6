/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.globalsearch;

public class GlobalSearchStatus {
	private boolean isEnabled;
	private boolean isReadyForUse;
	private boolean isSyncRequired;
	private boolean isFileAttchSearchEnabled;

	public boolean getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean getIsReadyForUse() {
		return isReadyForUse;
	}

	public void setIsReadyForUse(boolean isReadyForUse) {
		this.isReadyForUse = isReadyForUse;
	}

	public boolean getIsSyncRequired() {
		return isSyncRequired;
	}

	public void setIsSyncRequired(boolean isSyncRequired) {
		this.isSyncRequired = isSyncRequired;
	}

	public boolean getIsFileAttchSearchEnabled() {
		return isFileAttchSearchEnabled;
	}

	public void setIsFileAttchSearchEnabled(boolean isFileAttchSearchEnabled) {
		this.isFileAttchSearchEnabled = isFileAttchSearchEnabled;
	}
}
