/*
 * Part of the stand-in for the platform's security service (SecurityService): role templates and
 * their assignments to actors on folders, kept in the platform store. Not a platform class.
 */
package com.prilaro.sdk.security;

import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.security.role.RoleAssignment;
import com.prilaro.sdk.security.role.RoleAssignmentFolder;
import com.prilaro.sdk.security.role.RoleAssignmentId;
import com.prilaro.sdk.security.role.RoleAssignmentOptions;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAcl;
import com.prilaro.sdk.security.role.RoleTemplateAlreadyExistsException;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateNotFoundException;
import com.prilaro.sdk.security.role.RoleTemplateOptions;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class RoleTemplates {

	private static final String TEMPLATES = "security.roleTemplates";
	private static final String ASSIGNMENTS = "security.roleAssignments";

	private RoleTemplates() {
	}

	static Map<Long, RoleTemplate> templates(PlatformStore store) {
		return store.table(TEMPLATES);
	}

	static Map<Long, RoleAssignment> assignments(PlatformStore store) {
		return store.table(ASSIGNMENTS);
	}

	static RoleTemplate create(PlatformStore store, RoleTemplate given) throws RoleTemplateAlreadyExistsException {
		if (byName(store, given.getName()) != null) {
			throw new RoleTemplateAlreadyExistsException(null, new ErrorMessage(new ErrorMessageId(-21004), "The role template "
					+ given.getName() + " exists already."), null, null);
		}
		RoleTemplate stored = (RoleTemplate) given.clone();
		stored.setRoleTemplateId(new RoleTemplateId(store.nextId()));
		stored.setIsEnabled(Boolean.TRUE);
		stored.setIsLocked(Boolean.FALSE);
		stored.setApplicationPermissions(new ArrayList<ApplicationPermissionId>(given.getApplicationPermissions() == null
				? new ArrayList<ApplicationPermissionId>() : given.getApplicationPermissions()));
		templates(store).put(Long.valueOf(stored.getRoleTemplateId().getId()), stored);
		setAcls(given.getRoleAcls() == null ? new ArrayList<RoleTemplateAcl>() : given.getRoleAcls(), stored);
		store.save();
		return (RoleTemplate) stored.clone();
	}

	/** Copies of the ACLs, each on the template, become the template's ACLs. */
	private static void setAcls(List<RoleTemplateAcl> acls, RoleTemplate template) {
		List<RoleTemplateAcl> copies = new ArrayList<RoleTemplateAcl>();
		for (RoleTemplateAcl acl : acls) {
			RoleTemplateAcl copy = new RoleTemplateAcl(template.getRoleTemplateId(), acl.getRootFolderId());
			copy.setReadAccess(acl.getReadAccess());
			copy.setWriteAccess(acl.getWriteAccess());
			copy.setDeleteAccess(acl.getDeleteAccess());
			copy.setAssociateAccess(acl.getAssociateAccess());
			copies.add(copy);
		}
		template.setRoleAcls(copies);
	}

	/** The new ACLs replace the old ones of their template; with neither, nothing changes. */
	static void setAcls(PlatformStore store, List<RoleTemplateAcl> acls, List<RoleTemplateAcl> oldAcls) {
		List<RoleTemplateAcl> either = new ArrayList<RoleTemplateAcl>(acls);
		either.addAll(oldAcls == null ? new ArrayList<RoleTemplateAcl>() : oldAcls);
		if (!either.isEmpty()) {
			setAcls(acls, existing(store, either.get(0).getRoleTemplateId()));
		}
	}

	/** The stored template (not a copy). */
	static RoleTemplate stored(PlatformStore store, RoleTemplateId id) throws RoleTemplateNotFoundException {
		RoleTemplate template = id == null ? null : templates(store).get(Long.valueOf(id.getId()));
		if (template == null) {
			throw new RoleTemplateNotFoundException(null, new ErrorMessage(new ErrorMessageId(-21005), "The role template " + id
					+ " does not exist."), null, null);
		}
		return template;
	}

	/** The stored template; a missing one fails as an illegal operation. */
	static RoleTemplate existing(PlatformStore store, RoleTemplateId id) {
		try {
			return stored(store, id);
		} catch (RoleTemplateNotFoundException e) {
			throw new com.prilaro.sdk.common.IllegalOperationException(null, e.getErrorMessage(), null, e);
		}
	}

	static RoleTemplate byName(PlatformStore store, String name) {
		for (RoleTemplate template : templates(store).values()) {
			if (template.getName().equals(name)) {
				return template;
			}
		}
		return null;
	}

	/** The templates of the options' type (all types when it names none), the disabled ones when asked. */
	static List<RoleTemplate> list(PlatformStore store, RoleTemplateOptions options) {
		List<RoleTemplate> result = new ArrayList<RoleTemplate>();
		for (RoleTemplate template : templates(store).values()) {
			if ((options.getRoleTemplateTypeId() == null || options.getRoleTemplateTypeId().equals(template.getRoleTemplateTypeId()))
					&& (options.getIsIncludeDisabledTemplate() || !Boolean.FALSE.equals(template.getIsEnabled()))) {
				result.add((RoleTemplate) template.clone());
			}
		}
		return result;
	}

	/** One assignment for each template, actor and folder, unless it is there already. */
	static void assign(PlatformStore store, List<RoleTemplateId> templateIds, List<Actor> actors, List<ResourceId> folderIds,
			ActorId assigner) throws com.prilaro.sdk.common.OpenpagesException {
		RepositoryService repository = new RepositoryService(null);
		for (RoleTemplateId templateId : templateIds) {
			RoleTemplate template = existing(store, templateId);
			String type = new MetaDataService().getContentType(template.getRoleTemplateTypeId()).getName();
			for (Actor actor : actors) {
				for (ResourceId folderId : folderIds) {
					if (find(store, templateId, actor.getActorId(), folderId) == null) {
						RoleAssignment assignment = new RoleAssignment();
						assignment.setRoleAssignmentId(new RoleAssignmentId(store.nextId()));
						assignment.setRoleTemplateId(templateId);
						assignment.setRoleTemplateName(template.getName());
						assignment.setRoleTemplateType(type);
						assignment.setActorId(actor.getActorId());
						assignment.setActorName(actor.getName());
						assignment.setFolderId(folderId);
						assignment.setFolderFullPath(repository.getResourceSummary(folderId).getFullPath());
						assignment.setCreatedBy(assigner);
						assignments(store).put(Long.valueOf(assignment.getObjectId().getId()), assignment);
					}
				}
			}
		}
		store.save();
	}

	static RoleAssignment find(PlatformStore store, RoleTemplateId templateId, ActorId actorId, ResourceId folderId) {
		for (RoleAssignment assignment : assignments(store).values()) {
			if (assignment.getRoleTemplateId().equals(templateId) && assignment.getActorId().equals(actorId)
					&& assignment.getFolderId().equals(folderId)) {
				return assignment;
			}
		}
		return null;
	}

	/** The assignments to one of the actors (all when null) matching the options' lists. */
	static List<RoleAssignment> assignmentsOf(PlatformStore store, Collection<ActorId> actorIds, RoleAssignmentOptions options) {
		List<RoleAssignment> result = new ArrayList<RoleAssignment>();
		for (RoleAssignment assignment : assignments(store).values()) {
			if ((actorIds == null || actorIds.contains(assignment.getActorId()))
					&& (options == null || ((options.getActorIds() == null || options.getActorIds().contains(assignment.getActorId()))
							&& (options.getFolderIds() == null || options.getFolderIds().contains(assignment.getFolderId()))
							&& (options.getRoleTemplateIds() == null || options.getRoleTemplateIds().contains(assignment.getRoleTemplateId()))))) {
				result.add((RoleAssignment) assignment.clone());
			}
		}
		return result;
	}

	/** The application permissions the enabled templates assigned to the actors grant. */
	static List<ApplicationPermissionId> grants(PlatformStore store, Collection<ActorId> actorIds) {
		List<ApplicationPermissionId> grants = new ArrayList<ApplicationPermissionId>();
		for (RoleAssignment assignment : assignmentsOf(store, actorIds, null)) {
			RoleTemplate template = templates(store).get(Long.valueOf(assignment.getRoleTemplateId().getId()));
			if (template != null && !Boolean.FALSE.equals(template.getIsEnabled()) && template.getApplicationPermissions() != null) {
				grants.addAll(template.getApplicationPermissions());
			}
		}
		return grants;
	}

	/** The ACLs of the enabled templates assigned to one of the actors on the folder. */
	static List<RoleTemplateAcl> acls(PlatformStore store, Collection<ActorId> actorIds, ResourceId folderId) {
		List<RoleTemplateAcl> acls = new ArrayList<RoleTemplateAcl>();
		for (RoleAssignment assignment : assignments(store).values()) {
			RoleTemplate template = templates(store).get(Long.valueOf(assignment.getRoleTemplateId().getId()));
			if (folderId.equals(assignment.getFolderId()) && actorIds.contains(assignment.getActorId()) && template != null
					&& !Boolean.FALSE.equals(template.getIsEnabled()) && template.getRoleAcls() != null) {
				acls.addAll(template.getRoleAcls());
			}
		}
		return acls;
	}

	/**
	 * The folders a role of the object type is given on: its root folder and the folders below it
	 * (those of its objects), whose names meet the conditions. With a context resource (an entity
	 * group's entity) only its folder, the folders of the objects below it in the association set
	 * and the folders within these.
	 */
	static List<RoleAssignmentFolder> targetFolders(SetId setId, ResourceId contextId, ContentTypeId contentTypeId,
			List<Condition> conditions) throws OpenpagesException {
		List<RoleAssignmentFolder> folders = new ArrayList<RoleAssignmentFolder>();
		ResourceId rootId = new MetaDataService().getContentType(contentTypeId).getRootFolderId();
		if (rootId == null) {
			return folders;
		}
		RepositoryService repository = new RepositoryService(null);
		List<String> scopes = new ArrayList<String>();
		if (contextId != null) {
			scopes(repository, repository.getNodes(setId, contextId, -1), scopes);
		}
		FolderListOptions options = new FolderListOptions();
		options.setIncludeFolders();
		options.setIsRecursive(true);
		List<Resource> candidates = new ArrayList<Resource>();
		candidates.add(repository.getResource(rootId));
		candidates.addAll(repository.listFolder(rootId, options));
		for (Resource folder : candidates) {
			boolean within = contextId == null;
			for (String scope : scopes) {
				within |= folder.getFullPath().equals(scope) || folder.getFullPath().startsWith(scope + "/");
			}
			if (within && RepositoryService.meets(folder, conditions, 1)) {
				folders.add(new RoleAssignmentFolder(folder.getResourceId(), folder.getName(), folder.getFullPath()));
			}
		}
		return folders;
	}

	/** The folder of the node's resource (itself when a folder) and those of the nodes below it. */
	private static void scopes(RepositoryService repository, ResourceNode node, List<String> scopes) throws OpenpagesException {
		Resource resource = node.getResource();
		scopes.add(resource.getIsFolder() ? resource.getFullPath() : repository.getResource(resource.getParentFolderId()).getFullPath());
		for (ResourceNode below : node.getAssociations()) {
			scopes(repository, below, scopes);
		}
	}
}
