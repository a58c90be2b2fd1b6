/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.aurora.common.objectid.EnumTypeId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.search.IFindResourceOptions;
import com.prilaro.sdk.security.ActorId;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RepositoryService {
	public void addAssociationsToSet(SetId setId, ResourceId parentId, ArrayList childIds) throws ResourceLockedException, AccessDeniedException, NodeExistsException, InvalidAssociationException {
		throw new UnsupportedOperationException();
	}

	public void addAssociationsToSet(SetId setId, ArrayList<ResourceId> parentIds, ResourceId childId) throws ResourceLockedException, AccessDeniedException, NodeExistsException, InvalidAssociationException {
		throw new UnsupportedOperationException();
	}

	public void applyActiveLabel(SetId setId, List<ResourceId> resourceIds) {
		throw new UnsupportedOperationException();
	}

	public boolean canCreate(ResourceId folderId, ResourceId intendedParentId, ContentTypeId contentTypeId) throws ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List<ContentTypeId> canCreateObjectsForTypes(ActorId actorId, List<ContentTypeId> contentTypeIds, ResourceId intendedParentId) {
		throw new UnsupportedOperationException();
	}

	public void cancelFileCheckout(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public void checkinFile(Resource resource, InputStream content) {
		throw new UnsupportedOperationException();
	}

	public void checkinFile(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public Resource checkoutFile(ResourceId resourceId) throws AccessDeniedException, ResourceLockedException, CheckOutException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public void copyAssociatedResource(SetId setId, ResourceId resourceId, ResourceId targetId, String name, CopyOptions options) {
		throw new UnsupportedOperationException();
	}

	public void copyResource(ResourceId resourceId, ResourceId targetFolderId) {
		throw new UnsupportedOperationException();
	}

	public ArrayList<ResourceSummary> createFolders(ArrayList<String> paths) throws AccessDeniedException, ResourceNameInvalidException {
		throw new UnsupportedOperationException();
	}

	public Label createLabel(Label label, boolean isFinalized) {
		throw new UnsupportedOperationException();
	}

	public ResourceSummary createResource(Resource resource, InputStream content) throws AccessDeniedException, ResourceExistsException {
		throw new UnsupportedOperationException();
	}

	public ResourceSummary createResource(Resource resource, InputStream content, ResourceModificationOptions options) throws AccessDeniedException, ResourceExistsException {
		throw new UnsupportedOperationException();
	}

	public void createSet(ResourceSet set) {
		throw new UnsupportedOperationException();
	}

	public void deleteAssociatedResource(SetId setId, ResourceId resourceId, ArrayList contentTypeIds) {
		throw new UnsupportedOperationException();
	}

	public void deleteResource(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public void deleteResources(ArrayList resourceIds) {
		throw new UnsupportedOperationException();
	}

	public boolean exists(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public boolean exists(ResourceId folderId, String name) {
		throw new UnsupportedOperationException();
	}

	public void finalizeActiveLabel() {
		throw new UnsupportedOperationException();
	}

	public void finalizeActiveLabel(SetId setId, List<ResourceId> resourceIds) {
		throw new UnsupportedOperationException();
	}

	public List findLabeledResources(LabelOptions options) {
		throw new UnsupportedOperationException();
	}

	public List<ResourceSummary> findResources(FindListOptions options) {
		throw new UnsupportedOperationException();
	}

	public List findResources(IFindResourceOptions options) {
		throw new UnsupportedOperationException();
	}

	public ArrayList<ResourceSummary> getAccessibleChildren(ResourceId folderId) {
		throw new UnsupportedOperationException();
	}

	public ArrayList<ResourceSummary> getAccessibleChildren(ResourceId folderId, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	public Map getAssociationCounts(SetId setId, ResourceId rootId, NodeListOptions options) {
		throw new UnsupportedOperationException();
	}

	public ResourceLog getAuditTrail(ResourceId resourceId, LogOptions options) {
		throw new UnsupportedOperationException();
	}

	public ResourceLog getAuditTrail(ResourceId resourceId, LogOptions options, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	public ResourceLog getAuditTrail(ResourceId resourceId, VersionId startVersionId, VersionId endVersionId, LogOptions options) {
		throw new UnsupportedOperationException();
	}

	public ResourceLog getAuditTrail(ResourceId resourceId, Date startDate, Date endDate, LogOptions options) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getAuditTrail(SetId setId, Date startDate, Date endDate, LogOptions options, ResourceId rootId) {
		throw new UnsupportedOperationException();
	}

	public List getCheckedOutFileList() {
		throw new UnsupportedOperationException();
	}

	public Resource getCheckedoutResource(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getChildren(ResourceId folderId) {
		throw new UnsupportedOperationException();
	}

	public ContentTypeSummary getContentType(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public DatabaseInfo getDatabaseInfo() {
		throw new UnsupportedOperationException();
	}

	public Acl getEffectiveResourceAcl(ActorId actorId, ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public EnumType getEnumMetadataValue(EnumTypeId enumTypeId) {
		throw new UnsupportedOperationException();
	}

	public FileLocation getFileLocation(ResourceId resourceId, VersionId versionId) {
		throw new UnsupportedOperationException();
	}

	public int getIsOrphan(ResourceId resourceId, boolean checkAllSets, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	public Label getLabel(LabelId labelId) throws LabelNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Label getLabel(String name) throws LabelNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getLabelList() {
		throw new UnsupportedOperationException();
	}

	public ArrayList getLabelList(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getLocks(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public List getLocksAuditTrail(Date startDate, Date endDate, LogOptions options) {
		throw new UnsupportedOperationException();
	}

	public ResourceNode getNodes(SetId setId, ResourceId rootId, NodeListOptions options) throws AccessDeniedException {
		throw new UnsupportedOperationException();
	}

	public ResourceNode getNodes(SetId setId, ResourceId rootId, int levels) throws AccessDeniedException {
		throw new UnsupportedOperationException();
	}

	public ResourceNode getNodes(SetId setId, ResourceId rootId, int levels, NodeListOptions options) throws AccessDeniedException {
		throw new UnsupportedOperationException();
	}

	public Resource getResource(ResourceId resourceId) throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Resource getResource(ResourceId resourceId, ResourceOptions options) throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Resource getResource(String path) throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Resource getResource(String path, boolean includeDeleted) throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Resource getResource(String path, ResourceOptions options) throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getResourceAcls(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public ResourceId getResourceId(String path) throws ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ResourceId getResourceId(String path, LabelId labelId) throws ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ResourceSummary getResourceSummary(ResourceId resourceId) throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ResourceSummary getResourceSummary(ResourceId resourceId, LabelId labelId) throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ResourceSummary getResourceSummary(String path) throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getResourceViewOfChildren(ResourceId folderId) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getResourceViewOfChildrenWithLabel(ResourceId folderId, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	public List getResources(List resourceIds, ResourceOptions options) {
		throw new UnsupportedOperationException();
	}

	public ResourceSet getSet(String name) throws SetNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getSets() {
		throw new UnsupportedOperationException();
	}

	public ResourceSummary getValidFolderInPath(String rootPath, String relativePath) {
		throw new UnsupportedOperationException();
	}

	public boolean isSystemGeneratedFolder(ResourceId folderId) {
		throw new UnsupportedOperationException();
	}

	public List listFolder(ResourceId folderId, FolderListOptions options) {
		throw new UnsupportedOperationException();
	}

	public ArrayList listNodes(SetId setId, NodeListOptions options) {
		throw new UnsupportedOperationException();
	}

	public ArrayList listNodes(SetId setId, int levels, NodeListOptions options) {
		throw new UnsupportedOperationException();
	}

	public void lockTree(SetId setId, ResourceLock lock, ArrayList contentTypeIds) {
		throw new UnsupportedOperationException();
	}

	public void moveAssociatedResource(SetId setId, ResourceId resourceId, ResourceId targetId, MoveOptions options) {
		throw new UnsupportedOperationException();
	}

	public void moveResource(ResourceId resourceId, ResourceId targetFolderId) {
		throw new UnsupportedOperationException();
	}

	public void reassignPrimaryAssociation(SetId setId, ResourceId parentId, ResourceId childId) {
		throw new UnsupportedOperationException();
	}

	public void removeAllTreeLocks(SetId setId, ResourceId rootId, boolean includeRoot) {
		throw new UnsupportedOperationException();
	}

	public void removeAssociationsFromSet(SetId setId, ResourceId parentId, ArrayList childIds) throws ResourceLockedException, AccessDeniedException {
		throw new UnsupportedOperationException();
	}

	public void removeAssociationsFromSet(SetId setId, ArrayList parentIds, ResourceId childId) throws ResourceLockedException, AccessDeniedException {
		throw new UnsupportedOperationException();
	}

	public void removeLabel(LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	public void removeResourceAcls(ArrayList acls) throws AccessDeniedException {
		throw new UnsupportedOperationException();
	}

	public void renameAssociatedResource(SetId setId, ResourceId resourceId, ResourceId parentId, String name, MoveOptions options) {
		throw new UnsupportedOperationException();
	}

	public void renameResource(ResourceId resourceId, String name) {
		throw new UnsupportedOperationException();
	}

	public void setResourceAcls(ArrayList acls) throws AccessDeniedException, IllegalAclException {
		throw new UnsupportedOperationException();
	}

	public void unlockTree(SetId setId, LockId lockId) {
		throw new UnsupportedOperationException();
	}

	public void updateFolder(ResourceSummary folder) {
		throw new UnsupportedOperationException();
	}

	public void updateLabel(Label label) {
		throw new UnsupportedOperationException();
	}

	public Resource updateResource(Resource resource, InputStream content) {
		throw new UnsupportedOperationException();
	}

	public Resource updateResource(Resource resource, InputStream content, ResourceUpdateOptions options) {
		throw new UnsupportedOperationException();
	}

	public void updateResource(ResourceId resourceId, Version version, InputStream content) {
		throw new UnsupportedOperationException();
	}
}
