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
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.objectid.BundleDefId;
import com.prilaro.aurora.common.valueobject.ResourceAclVO;
import com.prilaro.aurora.common.valueobject.ResourceBundleVO;
import com.prilaro.aurora.common.valueobject.ResourcePropertyVO;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.Version;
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

	/** The resource with its summary (null when there is none); the stand-in keeps no labels of it. */
	public ResourceVersionSummaryVO getResourceWithLabels(ResourceId resourceId) {
		ResourceVersionSummaryVO resource = new ResourceVersionSummaryVO();
		resource.setSummary(getSummary(resourceId));
		return resource;
	}

	/** The summary in the labelled state; only the current state (label -1) is kept here. */
	public ResourceSummaryVO getResourceSummaryByLabel(ResourceId resourceId, LabelId labelId) {
		return getSummary(currentState(resourceId, labelId));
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
		return getDetail(currentState(resourceId, labelId));
	}

	/** The summary of the resource with the field groups and values of its latest version. */
	public ResourceDetailVO getDetail(ResourceId resourceId) {
		Resource resource;
		try {
			resource = new RepositoryService(null).getResource(sdkId(resourceId));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ArrayList bundles = new ArrayList();
		Version version = resource.getLatestVersion();
		if (version != null && version.getBundles() != null) {
			MetadataClient metadata = new MetadataClient();
			for (Object each : version.getBundles()) {
				Bundle bundle = (Bundle) each;
				ResourceBundleVO bundleVO = new ResourceBundleVO();
				bundleVO.setName(bundle.getBundleType().getName());
				bundleVO.setDefinition(metadata.getBundleDefinition(new BundleDefId(bundle.getBundleType().getBundleTypeId().getId())));
				ArrayList properties = new ArrayList();
				for (Property property : bundle.getProperties()) {
					ResourcePropertyVO propertyVO = new ResourcePropertyVO();
					propertyVO.setName(property.getName());
					// The system fields the platform keeps from the resource (its folder, creation, last change) are on its summary.
					boolean kept = "System Fields".equals(bundle.getBundleType().getName())
							&& RepositoryService.KEPT_SYSTEM_FIELDS.contains(property.getName());
					propertyVO.setValue(kept ? null : property.getValue());
					propertyVO.setDefinition(bundleVO.getDefinition().getPropertyDef(property.getName()));
					properties.add(propertyVO);
				}
				bundleVO.setProperties(properties);
				bundles.add(bundleVO);
			}
		}
		ResourceDetailVO detail = new ResourceDetailVO();
		detail.setSummary(toSummaryVO(resource));
		detail.setBundle(bundles);
		return detail;
	}

	/** The folders and resources directly in the root folder. */
	public ArrayList getTopLevelFolderContents(ListOptions options) {
		try {
			return getFolderContents(new ResourceId(new RepositoryService(null).getResourceId("/").getId()), options);
		} catch (ResourceNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public ArrayList getFolderContents(ResourceId folderId) {
		return getFolderContents(folderId, null);
	}

	/** The summaries of the folders and resources directly in the folder. */
	public ArrayList getFolderContents(ResourceId folderId, ListOptions options) {
		ArrayList contents = new ArrayList();
		for (Object child : new RepositoryService(null).getChildren(sdkId(folderId))) {
			contents.add(toSummaryVO((ResourceSummary) child));
		}
		return contents;
	}

	/** The ACLs set on the resource itself. */
	public ArrayList getResourceAcls(ResourceId resourceId) {
		ArrayList acls = new ArrayList();
		for (Object each : new RepositoryService(null).getResourceAcls(sdkId(resourceId))) {
			Acl acl = (Acl) each;
			ResourceAclVO vo = new ResourceAclVO();
			vo.setResourceId(resourceId);
			vo.setActorId(new ActorId(acl.getActorId().getId()));
			vo.setCanRead(acl.getCanRead());
			vo.setCanWrite(acl.getCanWrite());
			vo.setCanDelete(acl.getCanDelete());
			vo.setCanManage(acl.getCanManage());
			vo.setCanAssociate(acl.getCanAssociate());
			acls.add(vo);
		}
		return acls;
	}

	public void setPermissions(ArrayList newAcls, ArrayList oldAcls) {
		throw new UnsupportedOperationException();
	}

	public StorageServerVO getStorageServer(Long storageServerId) {
		throw new UnsupportedOperationException();
	}

	/** Where the content of that version of the resource is kept. */
	public AssetLocation getAssetLocation(ResourceId resourceId, VersionId versionId) {
		return new AssetLocation(new RepositoryService(null).getFileLocation(sdkId(resourceId),
				new com.prilaro.sdk.repository.VersionId(versionId.getId())));
	}

	public AssetLocation getAssetLocation(ResourceId resourceId, LabelId labelId) {
		VersionId versionId = getSummary(currentState(resourceId, labelId)).getVersionId();
		return getAssetLocation(resourceId, versionId);
	}

	public ResourceDetailVO createFile(ResourceDetailVO detail, long length, String mimeType, InputStream content)
			throws FileExistsException {
		throw new UnsupportedOperationException();
	}

	/** Stores the folder's description and whether it inherits its parent's ACLs. */
	public void updateFolder(ResourceSummaryVO folder) {
		RepositoryService repository = new RepositoryService(null);
		try {
			ResourceSummary summary = repository.getResourceSummary(folder.getResourceId());
			summary.setDescription(folder.getDescription());
			summary.setIsAclInherited(folder.getAclInherited().booleanValue());
			repository.updateFolder(summary);
		} catch (ResourceNotFoundException | AccessDeniedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The resource sets, each with its root node. */
	public ArrayList getSets() {
		return new RepositoryService(null).getSets();
	}

	public ResourceSet getSet(String name) throws NotFoundException {
		try {
			return new RepositoryService(null).getSet(name);
		} catch (com.prilaro.sdk.repository.SetNotFoundException e) {
			throw new NotFoundException("No set named " + name, e);
		}
	}

	/** The tree of the resource's associations in the set, all levels deep. */
	public ResourceNode getNodes(SetId setId, com.prilaro.sdk.repository.ResourceId resourceId, NodeListOptions options) {
		try {
			return new RepositoryService(null).getNodes(setId, resourceId, options);
		} catch (AccessDeniedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates the set with the associations of its root's tree. */
	public void createSet(ResourceSet set) {
		RepositoryService repository = new RepositoryService(null);
		repository.createSet(set);
		repository.addSetTree(set);
	}

	/** Stores the set's description and root, with the associations of its root's tree that it does not hold yet. */
	public void updateSet(ResourceSet set) {
		new RepositoryService(null).addSetTree(set);
	}

	/** The resource id when the label names the current state; the stand-in keeps no labelled states. */
	private static ResourceId currentState(ResourceId resourceId, LabelId labelId) {
		if (labelId != null && labelId.getId() != -1L) {
			throw new UnsupportedOperationException("Labelled states are not kept");
		}
		return resourceId;
	}

	private static com.prilaro.sdk.repository.ResourceId sdkId(ResourceId resourceId) {
		return new com.prilaro.sdk.repository.ResourceId(resourceId.getId());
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
		if (summary.getFileTypeId() != null) {
			// A resource's content type is its file type, as MetadataClient gives content types.
			vo.setContentTypeId(new ContentTypeId(summary.getFileTypeId().getId()));
		}
		if (summary.getContentTypeId() != null) {
			// The asset type of a resource is its object type.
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
		// A file stored without a length (an object) has no content.
		vo.setContentLength(summary.getContentLength() == null && !summary.getIsFolder() ? Long.valueOf(0) : summary.getContentLength());
		vo.setIsMultiVersionable(Boolean.valueOf(summary.getIsMultiVersionable()));
		vo.setContentLanguage(summary.getContentLanguage());
		vo.setCheckedOut(summary.getCheckedOut());
		vo.setCheckedOutDate(summary.getCheckedOutDate());
		if (summary.getCheckedOutBy() != null) {
			vo.setCheckedOutBy(new ActorId(summary.getCheckedOutBy().getId()));
		}
		if (summary.getSourceResourceId() != null) {
			vo.setSourceResourceId(new ResourceId(summary.getSourceResourceId().getId()));
		}
		if (summary.getVisibilityType() != null) {
			vo.setVisibilityType(new com.prilaro.aurora.common.objectid.VisibilityTypeId(summary.getVisibilityType().getId()));
		}
		return vo;
	}
}
