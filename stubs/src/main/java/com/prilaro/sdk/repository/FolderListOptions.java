/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class FolderListOptions {
	private int checkAclFor;
	private boolean includeFiles;
	private boolean includeFolders;
	private HierFindResourceOptions fileOptions;
	private boolean includeCustomProperties;
	private boolean includeLocks;
	private boolean includeVersion;
	private boolean isRecursive;
	private LabelId labelId;
	private int maxResults;

	public void setCheckAclFor(int checkAclFor) {
		this.checkAclFor = checkAclFor;
	}

	public void setIncludeAll() {
		this.includeFiles = true;
		this.includeFolders = true;
	}

	public void setIncludeFiles() {
		this.includeFiles = true;
	}

	public void setIncludeFolders() {
		this.includeFolders = true;
	}

	public HierFindResourceOptions getFileOptions() {
		return fileOptions;
	}

	public void setFileOptions(HierFindResourceOptions fileOptions) {
		this.fileOptions = fileOptions;
	}

	public void setIncludeCustomProperties(boolean includeCustomProperties) {
		this.includeCustomProperties = includeCustomProperties;
	}

	public void setIncludeLocks(boolean includeLocks) {
		this.includeLocks = includeLocks;
	}

	public void setIncludeVersion(boolean includeVersion) {
		this.includeVersion = includeVersion;
	}

	boolean getIncludeFiles() {
		return includeFiles;
	}

	boolean getIncludeFolders() {
		return includeFolders;
	}

	boolean getIsRecursive() {
		return isRecursive;
	}

	int getMaxResults() {
		return maxResults;
	}

	public void setIsRecursive(boolean isRecursive) {
		this.isRecursive = isRecursive;
	}

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}
}
