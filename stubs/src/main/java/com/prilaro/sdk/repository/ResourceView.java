/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class ResourceView extends ResourceSummary {
	private static final long serialVersionUID = 1L;

	private Version latestVersion;

	/** The view of a resource: its summary and its latest version. */
	ResourceView(Resource resource) {
		objectId = resource.objectId;
		name = resource.name;
		description = resource.description;
		resourceTypeId = resource.resourceTypeId;
		subResourceTypeId = resource.subResourceTypeId;
		parentFolderId = resource.parentFolderId;
		fullPath = resource.fullPath;
		isMultiVersionable = resource.isMultiVersionable;
		isAclInherited = resource.isAclInherited;
		contentLanguage = resource.contentLanguage;
		contentTypeId = resource.contentTypeId;
		fileTypeId = resource.fileTypeId;
		sourceResourceId = resource.sourceResourceId;
		creator = resource.creator;
		creationDate = resource.creationDate;
		checkedOut = resource.checkedOut;
		checkedOutBy = resource.checkedOutBy;
		checkedOutDate = resource.checkedOutDate;
		locks = resource.locks;
		versionId = resource.versionId;
		contentLength = resource.contentLength;
		visibilityType = resource.visibilityType;
		modifiedById = resource.modifiedById;
		modifiedDate = resource.modifiedDate;
		isFolder = resource.isFolder;
		latestVersion = resource.getLatestVersion();
	}

	public Version getLatestVersion() {
		return latestVersion;
	}
}
