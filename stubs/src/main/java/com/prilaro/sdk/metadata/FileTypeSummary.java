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

	/**
	 * File types are the same when they have the same id (callers remove an object type's file
	 * types from the list of all file types); one without id is only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof FileTypeSummary) || getFileTypeId() == null) {
			return false;
		}
		return getFileTypeId().equals(((FileTypeSummary) other).getFileTypeId());
	}

	@Override
	public int hashCode() {
		return getFileTypeId() == null ? System.identityHashCode(this) : getFileTypeId().hashCode();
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
