package com.prilaro.apps.service.object;

import com.prilaro.sdk.repository.ResourceId;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Options for a create operation: where the new object goes, what it is associated with and the
 * description and comment of its first version.
 */
public class CreateObjectOptions implements Serializable {

	/** Full path of the folder the object is created in. */
	private String folderFullPath;

	/** Primary parent of the new object; may be null. */
	private ResourceId parentObjectId;

	/** Further parents the new object is associated with; null slots are skipped. */
	private ResourceId[] additionalParentObjectIds;

	/** Objects the new object becomes the parent of. */
	private ResourceId[] childObjectIds;

	private String description;

	private String comment;

	/** When set, an automatically named object is not checked for a duplicate name before create. */
	private boolean retryIfDuplicate = false;

	/** Whether access to the parent is checked on create; on unless turned off. */
	private boolean checkParentAccess = true;

	/** File content for the new object; null when the object has no file of its own. */
	private FileInfo fileInfo;

	public CreateObjectOptions() {
	}

	public String getFolderFullPath() {
		return folderFullPath;
	}

	public void setFolderFullPath(String folderFullPath) {
		this.folderFullPath = folderFullPath;
	}

	public ResourceId getParentObjectId() {
		return parentObjectId;
	}

	public void setParentObjectId(ResourceId parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public ResourceId[] getAdditionalParentObjectIds() {
		return additionalParentObjectIds;
	}

	public void setAdditionalParentObjectIds(ResourceId[] additionalParentObjectIds) {
		this.additionalParentObjectIds = additionalParentObjectIds;
	}

	public ResourceId[] getChildObjectIds() {
		return childObjectIds;
	}

	public void setChildObjectIds(ResourceId[] childObjectIds) {
		this.childObjectIds = childObjectIds;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean getRetryIfDuplicate() {
		return retryIfDuplicate;
	}

	public void setRetryIfDuplicate(boolean retryIfDuplicate) {
		this.retryIfDuplicate = retryIfDuplicate;
	}

	public boolean getCheckParentAccess() {
		return checkParentAccess;
	}

	public void setCheckParentAccess(boolean checkParentAccess) {
		this.checkParentAccess = checkParentAccess;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	/**
	 * The file an object is created from: its name (which becomes the object name), MIME type,
	 * size in bytes and content.
	 */
	public interface FileInfo extends Serializable {

		String getName();

		String getMimeType();

		long getSize();

		InputStream getInputStream() throws Exception;
	}
}
