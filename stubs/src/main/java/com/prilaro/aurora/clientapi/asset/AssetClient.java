/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.asset;

import java.io.InputStream;
import java.util.ArrayList;

import com.prilaro.aurora.clientapi.common.AssetLocation;
import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.objectid.AssetTypeId;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.objectid.LabelId;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.objectid.ResourceTypeId;
import com.prilaro.aurora.common.objectid.SubResourceTypeId;
import com.prilaro.aurora.common.objectid.VersionId;
import com.prilaro.aurora.common.valueobject.ListOptions;
import com.prilaro.aurora.common.valueobject.ResourceDetailVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.common.valueobject.ResourceVersionSummaryVO;
import com.prilaro.aurora.common.valueobject.StorageServerVO;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.SetId;

public class AssetClient {

	/** The summary of the folder or resource; null when there is none. */
	public ResourceSummaryVO getSummary(ResourceId resourceId) {
		try {
			return toSummaryVO(new RepositoryService(null).getResourceSummary(resourceId));
		} catch (ResourceNotFoundException e) {
			return null;
		} catch (AccessDeniedException e) {
			throw new IllegalStateException(e);
		}
	}

	public ResourceVersionSummaryVO getResourceWithLabels(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public ResourceSummaryVO getResourceSummaryByLabel(ResourceId resourceId, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	/** The summary of the folder or resource at that path; null when there is none. */
	public ResourceSummaryVO getResourceSummaryByFullPath(String fullPath) {
		try {
			return toSummaryVO(new RepositoryService(null).getResourceSummary(fullPath));
		} catch (ResourceNotFoundException e) {
			return null;
		} catch (AccessDeniedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The id of the folder or resource at that path; null when there is none. */
	public ResourceId getResourceByFullPath(String fullPath) {
		try {
			return new ResourceId(new RepositoryService(null).getResourceId(fullPath).getId());
		} catch (ResourceNotFoundException e) {
			return null;
		}
	}

	public com.prilaro.sdk.repository.ResourceId getResourceByFullPath(String fullPath, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	public ResourceDetailVO getResourceByLabel(ResourceId resourceId, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	public ResourceDetailVO getDetail(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getTopLevelFolderContents(ListOptions options) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getFolderContents(ResourceId folderId) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getFolderContents(ResourceId folderId, ListOptions options) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getResourceAcls(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public void setPermissions(ArrayList newAcls, ArrayList oldAcls) {
		throw new UnsupportedOperationException();
	}

	public StorageServerVO getStorageServer(Long storageServerId) {
		throw new UnsupportedOperationException();
	}

	public AssetLocation getAssetLocation(ResourceId resourceId, VersionId versionId) {
		throw new UnsupportedOperationException();
	}

	public AssetLocation getAssetLocation(ResourceId resourceId, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	public ResourceDetailVO createFile(ResourceDetailVO detail, long length, String mimeType, InputStream content)
			throws FileExistsException {
		throw new UnsupportedOperationException();
	}

	public void updateFolder(ResourceSummaryVO folder) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getSets() {
		throw new UnsupportedOperationException();
	}

	public ResourceSet getSet(String name) throws NotFoundException {
		throw new UnsupportedOperationException();
	}

	public ResourceNode getNodes(SetId setId, com.prilaro.sdk.repository.ResourceId resourceId, NodeListOptions options) {
		throw new UnsupportedOperationException();
	}

	public void createSet(ResourceSet set) {
		throw new UnsupportedOperationException();
	}

	public void updateSet(ResourceSet set) {
		throw new UnsupportedOperationException();
	}

	/** The platform's own view of a repository summary. */
	private static ResourceSummaryVO toSummaryVO(ResourceSummary summary) {
		ResourceSummaryVO vo = new ResourceSummaryVO();
		vo.setResourceId(new ResourceId(summary.getResourceId().getId()));
		vo.setName(summary.getName());
		vo.setFullPath(summary.getFullPath());
		vo.setDescription(summary.getDescription());
		if (summary.getParentFolderId() != null) {
			vo.setParentFolderId(new ResourceId(summary.getParentFolderId().getId()));
		}
		vo.setIsFolder(summary.getIsFolder());
		if (summary.getResourceTypeId() != null) {
			vo.setResourceTypeId(new ResourceTypeId(summary.getResourceTypeId().getId()));
		}
		if (summary.getSubResourceTypeId() != null) {
			vo.setSubResourceTypeId(new SubResourceTypeId(summary.getSubResourceTypeId().getId()));
		}
		if (summary.getContentTypeId() != null) {
			vo.setContentTypeId(new ContentTypeId(summary.getContentTypeId().getId()));
			// The asset type of a resource is its content type (callers turn one id into the other).
			vo.setAssetTypeId(new AssetTypeId(summary.getContentTypeId().getId()));
		}
		if (summary.getVersionId() != null) {
			vo.setVersionId(new VersionId(summary.getVersionId().getId()));
		}
		if (summary.getCreator() != null) {
			vo.setCreator(new ActorId(summary.getCreator().getId()));
		}
		if (summary.getModifiedById() != null) {
			vo.setModifiedById(new ActorId(summary.getModifiedById().getId()));
		}
		vo.setCreationDate(summary.getCreationDate());
		vo.setModifiedDate(summary.getModifiedDate());
		vo.setAclInherited(Boolean.valueOf(summary.getIsAclInherited()));
		vo.setContentLength(summary.getContentLength());
		vo.setIsMultiVersionable(Boolean.valueOf(summary.getIsMultiVersionable()));
		vo.setContentLanguage(summary.getContentLanguage());
		return vo;
	}
}
