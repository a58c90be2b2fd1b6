/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.AbstractObject;

public class FileTypeSummary extends AbstractObject {
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String mimeType;
	protected String fileExtension;
	protected boolean isSearchEnabled;

	public FileTypeSummary() {
	}

	public FileTypeId getFileTypeId() {
		return (FileTypeId) getObjectId();
	}

	void setFileTypeId(FileTypeId fileTypeId) {
		setObjectId(fileTypeId);
	}

	public Object clone() {
		return cloneAbstractObject();
	}

	public String getName() {
		return name;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public boolean getIsSearchEnabled() {
		return isSearchEnabled;
	}

	public void setIsSearchEnabled(boolean isSearchEnabled) {
		this.isSearchEnabled = isSearchEnabled;
	}
}
