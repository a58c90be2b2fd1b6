/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.aurora.service.repository.resource.ResourceNotFoundException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.FileTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.repository.VisibilityTypeId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObjectUtil {
	/** The file type of objects that hold no file: plain text, added to the platform on first use. */
	public static FileType getFileType(OpenpagesSession session) throws OpenpagesException {
		MetaDataService metaDataService = session.getMetaDataService();
		try {
			return metaDataService.getFileType(OBJECT_FILE_TYPE);
		} catch (FileTypeNotFoundException e) {
			FileType fileType = new FileType();
			fileType.setName(OBJECT_FILE_TYPE);
			fileType.setMimeType("text/plain");
			fileType.setFileExtension("txt");
			return metaDataService.addFileType(fileType);
		}
	}

	private static final String OBJECT_FILE_TYPE = "txt (text/plain)";

	/**
	 * Options that fetch a resource without ACLs, locks or large text, in the given reporting period.
	 */
	public static ResourceOptions getMinimalOptions(LabelId labelId) {
		ResourceOptions options = new ResourceOptions();
		options.setIncludeAcls(false);
		options.setIncludeLocks(false);
		options.setRetrieveLargeTextData(false);
		options.setLabelId(labelId);
		return options;
	}

	/**
	 * Whether the ACL grants the access named "canRead", "canWrite", "canDelete", "canAssociate" or
	 * "canManage"; a granted access has the value 1.
	 */
	public static boolean hasAccess(Acl acl, String accessType) {
		Integer value = null;
		if ("canRead".equals(accessType)) {
			value = acl.getCanRead();
		} else if ("canWrite".equals(accessType)) {
			value = acl.getCanWrite();
		} else if ("canDelete".equals(accessType)) {
			value = acl.getCanDelete();
		} else if ("canAssociate".equals(accessType)) {
			value = acl.getCanAssociate();
		} else if ("canManage".equals(accessType)) {
			value = acl.getCanManage();
		}
		return value != null && value.intValue() == 1;
	}

	/**
	 * A new object (not yet stored) of the object type in the folder, with one version holding the
	 * comment and the bundles; its resource is named after the object with the extension of the
	 * object file type (ObjectNameUtil.assembleResourceName).
	 */
	public static Resource populateResource(String name, String description, String comment, List<Bundle> bundles,
			String objectTypeName, ResourceId folderId, OpenpagesSession session) throws OpenpagesException {
		ContentType objectType = session.getMetaDataService().getContentType(objectTypeName);
		Resource resource = new Resource(ObjectNameUtil.assembleResourceName(name), description, new ResourceTypeId(1L), new SubResourceTypeId(1L), folderId,
				objectType.getIsMultiVersionable(), null, null, objectType.getContentTypeId(), null, new VisibilityTypeId(1L), true);
		resource.setFileTypeId(getFileType(session).getFileTypeId());
		ArrayList<Version> versions = new ArrayList<Version>();
		versions.add(new Version(comment, 0, bundles == null ? new ArrayList<Bundle>() : new ArrayList<Bundle>(bundles)));
		resource.setVersions(versions);
		return resource;
	}

	public static boolean isSelfContainedObjectType(String objectTypeName) {
		return ObjectTypeUtil.isSelfContained(objectTypeName);
	}

	/**
	 * The folder a new object of the type goes in: the parent object's folder when the parent is
	 * of the same type, otherwise the type's root folder, created when missing and create is true.
	 */
	public static ResourceId determineDefaultFolderSummary(ContentTypeId objectTypeId, ContentTypeId parentObjectTypeId,
			ResourceSummary parentObject, boolean create, OpenpagesSession session)
			throws AccessDeniedException, ResourceNotFoundException {
		if (parentObject != null && objectTypeId.equals(parentObjectTypeId)) {
			return parentObject.getParentFolderId();
		}
		ContentType objectType = MetadataCache.getContentType(objectTypeId);
		if (objectType == null) {
			throw new ResourceNotFoundException("No object type " + objectTypeId);
		}
		try {
			RepositoryService repositoryService = session.getRepositoryService();
			String path = objectType.getRootFolderPath();
			if (path == null) {
				if (objectType.getRootFolderId() == null) {
					throw new ResourceNotFoundException("The object type " + objectType.getName() + " has no root folder");
				}
				return objectType.getRootFolderId();
			}
			try {
				return repositoryService.getResourceId(path);
			} catch (com.prilaro.sdk.repository.ResourceNotFoundException e) {
				if (!create) {
					throw new ResourceNotFoundException(path, e);
				}
				repositoryService.createFolders(new ArrayList<String>(Collections.singletonList(path)));
				return repositoryService.getResourceId(path);
			}
		} catch (OpenpagesException e) {
			if (e instanceof AccessDeniedException) {
				throw (AccessDeniedException) e;
			}
			throw new IllegalStateException(e);
		}
	}
}
