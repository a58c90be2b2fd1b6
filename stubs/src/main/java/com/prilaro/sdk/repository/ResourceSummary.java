/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.security.ActorId;
import java.util.ArrayList;
import java.util.Date;

public class ResourceSummary extends AbstractObject {
	private static final long serialVersionUID = 1L;

	protected ObjectId objectId;
	protected String name;
	protected String description;
	protected ResourceTypeId resourceTypeId;
	protected SubResourceTypeId subResourceTypeId;
	protected Object storageServerId;
	protected ResourceId parentFolderId;
	protected String fullPath;
	protected boolean isMultiVersionable;
	protected boolean isAclInherited;
	protected String contentLanguage;
	protected ContentTypeId contentTypeId;
	protected FileTypeId fileTypeId;
	protected ResourceId sourceResourceId;
	protected ActorId creator;
	protected Date creationDate;
	protected boolean checkedOut;
	protected ActorId checkedOutBy;
	protected Date checkedOutDate;
	protected ArrayList<ResourceLock> locks;
	protected VersionId versionId;
	protected Long contentLength;
	protected VisibilityTypeId visibilityType;
	protected ActorId modifiedById;
	protected Date modifiedDate;
	protected boolean isFolder;
	protected boolean isRendition;
	protected Date retrieveDate;

	public ObjectId getObjectId() {
		return objectId;
	}

	protected void setObjectId(ObjectId objectId) {
		this.objectId = objectId;
	}

	public ResourceId getResourceId() {
		return (ResourceId) objectId;
	}

	public String getName() {
		return name;
	}

	/**
	 * The name with its extension, or without it when withExtension is false.
	 */
	public String getName(boolean withExtension) {
		if (withExtension || name == null || name.lastIndexOf('.') < 0) {
			return name;
		}
		return name.substring(0, name.lastIndexOf('.'));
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

	public ResourceTypeId getResourceTypeId() {
		return resourceTypeId;
	}

	public void setResourceTypeId(ResourceTypeId resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}

	public SubResourceTypeId getSubResourceTypeId() {
		return subResourceTypeId;
	}

	public void setSubResourceTypeId(SubResourceTypeId subResourceTypeId) {
		this.subResourceTypeId = subResourceTypeId;
	}

	public Object getStorageServerId() {
		return storageServerId;
	}

	public ResourceId getParentFolderId() {
		return parentFolderId;
	}

	public void setParentFolderId(ResourceId parentFolderId) {
		this.parentFolderId = parentFolderId;
	}

	public String getFullPath() {
		return fullPath;
	}

	public boolean getIsMultiVersionable() {
		return isMultiVersionable;
	}

	public void setIsMultiVersionable(boolean isMultiVersionable) {
		this.isMultiVersionable = isMultiVersionable;
	}

	public boolean getIsAclInherited() {
		return isAclInherited;
	}

	public void setIsAclInherited(boolean isAclInherited) {
		this.isAclInherited = isAclInherited;
	}

	public String getContentLanguage() {
		return contentLanguage;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public FileTypeId getFileTypeId() {
		return fileTypeId;
	}

	public void setFileTypeId(FileTypeId fileTypeId) {
		this.fileTypeId = fileTypeId;
	}

	public ResourceId getSourceResourceId() {
		return sourceResourceId;
	}

	public ActorId getCreator() {
		return creator;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public boolean getCheckedOut() {
		return checkedOut;
	}

	public ActorId getCheckedOutBy() {
		return checkedOutBy;
	}

	public Date getCheckedOutDate() {
		return checkedOutDate;
	}

	public ArrayList<ResourceLock> getLocks() {
		return locks;
	}

	public boolean getIsLocked() {
		return locks != null && !locks.isEmpty();
	}

	public VersionId getVersionId() {
		return versionId;
	}

	public Long getContentLength() {
		return contentLength;
	}

	public VisibilityTypeId getVisibilityType() {
		return visibilityType;
	}

	public void setVisibilityType(VisibilityTypeId visibilityType) {
		this.visibilityType = visibilityType;
	}

	public ActorId getModifiedById() {
		return modifiedById;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	/** Folders are the resources of resource type 2 (copies made field by field keep the type). */
	public boolean getIsFolder() {
		return isFolder || resourceTypeId != null && resourceTypeId.getId() == 2;
	}

	public boolean getIsRendition() {
		return isRendition;
	}

	public Date getRetrieveDate() {
		return retrieveDate;
	}
}
