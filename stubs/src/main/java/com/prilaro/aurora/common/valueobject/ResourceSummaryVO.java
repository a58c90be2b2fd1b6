/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.objectid.AssetTypeId;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.objectid.ResourceTypeId;
import com.prilaro.aurora.common.objectid.SubResourceTypeId;
import com.prilaro.aurora.common.objectid.VersionId;
import com.prilaro.aurora.common.objectid.VisibilityTypeId;
import java.io.Serializable;
import java.util.Date;

public class ResourceSummaryVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private ResourceId resourceId;
	private String name;
	private String fullPath;
	private String description;
	private ResourceId parentFolderId;
	private boolean isFolder;
	private ResourceTypeId resourceTypeId;
	private SubResourceTypeId subResourceTypeId;
	private AssetTypeId assetTypeId;
	private ContentTypeId contentTypeId;
	private VersionId versionId;
	private Long storageServerId;
	private ActorId creator;
	private ActorId modifiedById;
	private Date creationDate;
	private Date modifiedDate;
	private Boolean aclInherited;
	private Long contentLength;
	private boolean checkedOut;
	private ActorId checkedOutBy;
	private Date checkedOutDate;
	private Boolean isMultiVersionable;
	private String contentLanguage;
	private ResourceId sourceResourceId;
	private VisibilityTypeId visibilityType;

	public ResourceId getResourceId() {
		return resourceId;
	}

	public void setResourceId(ResourceId resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ResourceId getParentFolderId() {
		return parentFolderId;
	}

	public void setParentFolderId(ResourceId parentFolderId) {
		this.parentFolderId = parentFolderId;
	}

	public boolean getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(boolean isFolder) {
		this.isFolder = isFolder;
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

	public AssetTypeId getAssetTypeId() {
		return assetTypeId;
	}

	public void setAssetTypeId(AssetTypeId assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public VersionId getVersionId() {
		return versionId;
	}

	public void setVersionId(VersionId versionId) {
		this.versionId = versionId;
	}

	public Long getStorageServerId() {
		return storageServerId;
	}

	public void setStorageServerId(Long storageServerId) {
		this.storageServerId = storageServerId;
	}

	public ActorId getCreator() {
		return creator;
	}

	public void setCreator(ActorId creator) {
		this.creator = creator;
	}

	public ActorId getModifiedById() {
		return modifiedById;
	}

	public void setModifiedById(ActorId modifiedById) {
		this.modifiedById = modifiedById;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Boolean getAclInherited() {
		return aclInherited;
	}

	public void setAclInherited(Boolean aclInherited) {
		this.aclInherited = aclInherited;
	}

	public Long getContentLength() {
		return contentLength;
	}

	public void setContentLength(Long contentLength) {
		this.contentLength = contentLength;
	}

	public boolean getCheckedOut() {
		return checkedOut;
	}

	public void setCheckedOut(boolean checkedOut) {
		this.checkedOut = checkedOut;
	}

	public ActorId getCheckedOutBy() {
		return checkedOutBy;
	}

	public void setCheckedOutBy(ActorId checkedOutBy) {
		this.checkedOutBy = checkedOutBy;
	}

	public Date getCheckedOutDate() {
		return checkedOutDate;
	}

	public void setCheckedOutDate(Date checkedOutDate) {
		this.checkedOutDate = checkedOutDate;
	}

	public Boolean getIsMultiVersionable() {
		return isMultiVersionable;
	}

	public void setIsMultiVersionable(Boolean isMultiVersionable) {
		this.isMultiVersionable = isMultiVersionable;
	}

	public String getContentLanguage() {
		return contentLanguage;
	}

	public void setContentLanguage(String contentLanguage) {
		this.contentLanguage = contentLanguage;
	}

	public ResourceId getSourceResourceId() {
		return sourceResourceId;
	}

	public void setSourceResourceId(ResourceId sourceResourceId) {
		this.sourceResourceId = sourceResourceId;
	}

	public VisibilityTypeId getVisibilityType() {
		return visibilityType;
	}

	public void setVisibilityType(VisibilityTypeId visibilityType) {
		this.visibilityType = visibilityType;
	}
}
