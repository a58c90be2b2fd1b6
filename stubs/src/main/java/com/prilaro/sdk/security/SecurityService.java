/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.search.ActorSearchResults;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.security.role.RoleAssignment;
import com.prilaro.sdk.security.role.RoleAssignmentFolder;
import com.prilaro.sdk.security.role.RoleAssignmentOptions;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAcl;
import com.prilaro.sdk.security.role.RoleTemplateAlreadyExistsException;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateNotFoundException;
import com.prilaro.sdk.security.role.RoleTemplateOptions;
import java.util.ArrayList;
import java.util.List;

public class SecurityService {

	public void addGroupMember(ActorId memberId, ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException, InvalidMembershipException, MemberAlreadyExistException {
		throw new UnsupportedOperationException();
	}

	public void assignRoles(List<RoleTemplateId> roleTemplateIds, List<ActorId> actorIds, List<ResourceId> folderIds) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void changePassword(String userName, String newPassword) throws OpenpagesSessionException, OpenpagesServiceException, PasswordPolicyException {
		throw new UnsupportedOperationException();
	}

	public void createActorAcls(List<ActorAcl> actorAcls) throws OpenpagesSessionException, OpenpagesServiceException, ActorAclAlreadyExistException {
		throw new UnsupportedOperationException();
	}

	public Group createGroup(ActorId contextGroupId, Group group) throws OpenpagesSessionException, OpenpagesServiceException, ActorAlreadyExistException {
		throw new UnsupportedOperationException();
	}

	public Group createGroup(Group group) throws OpenpagesSessionException, OpenpagesServiceException, ActorAlreadyExistException {
		throw new UnsupportedOperationException();
	}

	public RoleTemplate createRoleTemplate(RoleTemplate roleTemplate) throws OpenpagesSessionException, OpenpagesServiceException, RoleTemplateAlreadyExistsException {
		throw new UnsupportedOperationException();
	}

	public User createUser(ActorId contextGroupId, User user) throws OpenpagesSessionException, OpenpagesServiceException, ActorAlreadyExistException, PasswordPolicyException {
		throw new UnsupportedOperationException();
	}

	public User createUser(User user) throws OpenpagesSessionException, OpenpagesServiceException, ActorAlreadyExistException, PasswordPolicyException {
		throw new UnsupportedOperationException();
	}

	public void deleteActors(List<ActorId> actorIds) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void deleteRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void disableRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void enableRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void lockRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void unLockRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getActiveActorList() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List getActiveUserList() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getAllGroupMembers(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List getGroupList() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public boolean isSuperUser(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getActorList() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public Actor getActor(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Actor getActor(ActorId actorId, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Actor getActor(String actorName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Actor getActor(String actorName, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List<ActorAcl> getActorAcls(ActorAclOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ActorPermission getActorPermission(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ActorAclModel getActorPermissionOnActor(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List<RoleAssignment> getActorRoleAssignments(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List<Actor> getAllGroupMembersExcludingEntityGroups(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ApplicationPermission getApplicationPermission(ApplicationPermissionId permissionId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ApplicationPermission getApplicationPermission(String permissionName) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List<RoleAssignment> getContextGroupRoleAssignments(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ActorAcl getEffectiveActorAcl(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public Group getGroup(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Group getGroup(ActorId groupId, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Group getGroup(String groupName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getGroupMemberList(ActorId groupId, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Group getGroupWithoutMembers(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Group getGroupWithoutMembers(String groupName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List<RoleAssignment> getRoleAssignments(RoleAssignmentOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public RoleTemplate getRoleTemplate(RoleTemplateId roleTemplateId, RoleTemplateOptions options) throws OpenpagesSessionException, OpenpagesServiceException, RoleTemplateNotFoundException {
		throw new UnsupportedOperationException();
	}

	public RoleTemplate getRoleTemplate(String name, RoleTemplateOptions options) throws OpenpagesSessionException, OpenpagesServiceException, RoleTemplateNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List<RoleTemplate> getRoleTemplates(RoleTemplateOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List<RoleAssignmentFolder> getTargetFoldersForRoleAssignments(SetId setId, ResourceId folderId, ContentTypeId contentTypeId, List<Condition> conditions) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getTopLevelGroups() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public User getUser(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public User getUser(String userName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		throw new UnsupportedOperationException();
	}

	public boolean hasPermission(String permissionName) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public boolean isSecurityAdministrator() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public boolean isUserMemberOfGroup(ActorId userId, ActorId groupId, boolean includeSubGroups, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void lockUser(ActorId userId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void unlockUser(ActorId userId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void refreshCachedActorsWithContext(ResourceId contextResourceId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void removeGroupMember(ActorId memberId, ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void removeSecurityTokensForSession() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void revokeActorAcls(List<ActorAclId> actorAclIds) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void revokeRole(RoleTemplateId roleTemplateId, ActorId actorId, ResourceId folderId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ActorSearchResults searchActors(ActorSearchCriteria criteria) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void updateActorAcl(ActorAcl actorAcl) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void updateApplicationPermission(ApplicationPermission permission) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public Group updateGroup(Group group) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public RoleTemplate updateRoleTemplate(RoleTemplate roleTemplate) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void updateRoleTemplateAcls(List<RoleTemplateAcl> roleTemplateAcls, List<RoleTemplateAcl> oldRoleTemplateAcls) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void updateRoleTemplateAppPermissions(RoleTemplateId roleTemplateId, List<ApplicationPermissionId> permissionIds) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public User updateUser(User user) throws OpenpagesSessionException, OpenpagesServiceException, PasswordPolicyException {
		throw new UnsupportedOperationException();
	}
}
