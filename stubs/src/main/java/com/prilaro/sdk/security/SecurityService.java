/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import com.prilaro.sdk.admin.AdminService;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.search.ActorSearchResults;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.role.RoleAssignment;
import com.prilaro.sdk.security.role.RoleAssignmentFolder;
import com.prilaro.sdk.security.role.RoleAssignmentOptions;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAcl;
import com.prilaro.sdk.security.role.RoleTemplateAlreadyExistsException;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateNotFoundException;
import com.prilaro.sdk.security.role.RoleTemplateOptions;
import com.prilaro.sdk.util.PlatformStore;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users and groups of the platform, kept in the platform store. Passwords are kept only as salted
 * SHA-256 hashes. The administrator account (user OPAdministrator in group OpenPagesAdministrator)
 * and the top groups of the application users (OpenPagesApplicationUsers) and of the platform
 * users (OpenPages) are created when the store holds no actors yet; its password comes from the
 * setting openpages.admin.password, and without that setting the administrator cannot log in.
 */
public class SecurityService {

	/** Actor id -> User or Group, without members, groups or password. */
	private static final String ACTORS = "security.actors";
	/** Group id -> ArrayList of the ids of its direct members. */
	private static final String MEMBERS = "security.members";
	/** User id -> PasswordRecord. */
	private static final String PASSWORDS = "security.passwords";

	private static final String ADMIN_USER = "OPAdministrator";
	private static final String SYSTEM_USER = "OPSystem";
	private static final String ADMIN_GROUP = "OpenPagesAdministrator";
	private static final String APPLICATION_USERS_GROUP = "OpenPagesApplicationUsers";
	private static final String APPLICATION_ADMINISTRATORS_GROUP = "OPAdministrators";
	private static final String PLATFORM_USERS_GROUP = "OpenPages";
	private static final String ADMIN_PASSWORD_SETTING = "openpages.admin.password";

	private static final int ADMIN_LEVEL_SUPERUSER = 1;
	private static final int ADMIN_LEVEL_SUPERGROUP = 2;

	private static final int ERROR_SESSION_ENDED = -50;
	private static final int ERROR_WRONG_CURRENT_PASSWORD = -51;
	private static final int ERROR_LOGIN_FAILED = -5001;
	private static final int ERROR_USER_DISABLED = -5003;
	private static final int ERROR_USER_LOCKED = -5005;
	private static final int ERROR_UNKNOWN_USER = -5006;
	private static final int ERROR_ACTOR_NOT_FOUND = -5010;
	private static final int ERROR_ACTOR_EXISTS = -5011;
	private static final int ERROR_MEMBER_EXISTS = -5012;
	private static final int ERROR_INVALID_MEMBERSHIP = -5013;
	private static final int ERROR_PASSWORD_POLICY = -5015;
	private static final int ERROR_NOT_GROUP_ADMINISTRATOR = -5020;
	private static final int ERROR_ACTOR_ACL_EXISTS = -5021;
	private static final int ERROR_NOT_ACTOR_ADMINISTRATOR = -5022;

	private static final long DAY = 24L * 60 * 60 * 1000;

	private final OpenpagesSession session;

	public SecurityService(OpenpagesSession session) {
		this.session = session;
	}

	// ---- login (also used by the platform's client session) ----

	/**
	 * Checks the user's password and gives the user's actor id. Fails with code -5006 for an
	 * unknown user, -5001 for a wrong or missing password, -5003 for a disabled user and -5005
	 * for a locked user.
	 */
	public static long checkPassword(String userName, String password) throws OpenpagesLoginException {
		PlatformStore store = store();
		synchronized (store) {
			User user = findUser(store, userName);
			if (user == null) {
				throw new OpenpagesLoginException(null, errorMessage(ERROR_UNKNOWN_USER, "Unknown user: " + userName), null, null);
			}
			PasswordRecord record = passwordOf(store, user);
			if (record == null || password == null || !record.matches(password)) {
				throw new OpenpagesLoginException(null, errorMessage(ERROR_LOGIN_FAILED, "The user name or password is not valid."), null, null);
			}
			if (Boolean.FALSE.equals(user.getIsEnabled())) {
				throw new OpenpagesLoginException(null, errorMessage(ERROR_USER_DISABLED, "The user " + user.getName() + " is disabled."), null, null);
			}
			if (user.isLocked()) {
				throw new OpenpagesLoginException(null, errorMessage(ERROR_USER_LOCKED, "The user " + user.getName() + " is locked."), null, null);
			}
			return user.getActorId().getId();
		}
	}

	/** The name of the user or group with that id; null when there is none. */
	public static String actorName(long actorId) {
		PlatformStore store = store();
		synchronized (store) {
			Actor actor = store.<Long, Actor>table(ACTORS).get(Long.valueOf(actorId));
			return actor == null ? null : actor.getName();
		}
	}

	/**
	 * The login of a platform-internal caller: the user must exist and be enabled; no password is
	 * asked. The platform's system user (OPSystem, in the administrators' group) is added when the
	 * store does not hold it yet.
	 */
	public static long checkInternalLogin(String userName) throws OpenpagesLoginException {
		PlatformStore store = store();
		synchronized (store) {
			User user = findUser(store, userName);
			if (user == null && SYSTEM_USER.equals(userName)) {
				user = addUser(store, SYSTEM_USER, "System", ADMIN_GROUP);
			}
			if (user == null) {
				throw new OpenpagesLoginException(null, errorMessage(ERROR_UNKNOWN_USER, "Unknown user: " + userName), null, null);
			}
			if (Boolean.FALSE.equals(user.getIsEnabled())) {
				throw new OpenpagesLoginException(null, errorMessage(ERROR_USER_DISABLED, "The user " + user.getName() + " is disabled."), null, null);
			}
			return user.getActorId().getId();
		}
	}

	/**
	 * True when the session's user must choose a new password: the password was given as a
	 * temporary one, or it has expired.
	 */
	public boolean isChangePasswordRequired() throws OpenpagesSessionException {
		PlatformStore store = store();
		synchronized (store) {
			User user = sessionUser(store);
			return Boolean.TRUE.equals(user.getIsTemporaryPassword()) || getTimeToPasswordExpiry(store, user) <= 0;
		}
	}

	/** Milliseconds until the session user's password expires; Long.MAX_VALUE when it never does. */
	public long getTimeToPasswordExpiry() throws OpenpagesSessionException {
		PlatformStore store = store();
		synchronized (store) {
			return getTimeToPasswordExpiry(store, sessionUser(store));
		}
	}

	/**
	 * Changes the password of the session's own user after checking the current one (code -51
	 * when it is wrong).
	 */
	public void changeOwnPassword(String oldPassword, String newPassword, boolean isTemporaryPassword) throws OpenpagesSessionException, PasswordPolicyException {
		PlatformStore store = store();
		synchronized (store) {
			User user = sessionUser(store);
			PasswordRecord record = passwordOf(store, user);
			if (record == null || oldPassword == null || !record.matches(oldPassword)) {
				throw new OpenpagesSessionException(token(), errorMessage(ERROR_WRONG_CURRENT_PASSWORD, "The current password is not correct."), null, null);
			}
			if (Boolean.FALSE.equals(user.getIsFlagCanChangePassword())) {
				throw new IllegalOperationException(token(), errorMessage(ERROR_PASSWORD_POLICY, "The user " + user.getName() + " may not change the password."), null, null);
			}
			setPassword(store, user.getActorId().getId(), newPassword);
			user.setIsTemporaryPassword(Boolean.valueOf(isTemporaryPassword));
			store.save();
		}
	}

	/** A copy of the user of that name (with its groups); null when there is none. */
	static User userByName(String userName) {
		PlatformStore store = store();
		synchronized (store) {
			User user = findUser(store, userName);
			return user == null ? null : (User) copy(store, user, true);
		}
	}

	/** An error message of the given code. */
	public static ErrorMessage errorMessage(int code, String text) {
		return new ErrorMessage(new ErrorMessageId(code), text);
	}

	// ---- users and groups ----

	public void addGroupMember(ActorId memberId, ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException, InvalidMembershipException, MemberAlreadyExistException {
		checkSystemAdministrationMode();
		PlatformStore store = store();
		synchronized (store) {
			checkManages(store, groupId);
			addMember(store, memberId, groupId);
		}
	}

	/** Adds the member to the group, refusing a membership that cannot be and one that is there already. */
	private void addMember(PlatformStore store, ActorId memberId, ActorId groupId) throws InvalidMembershipException, MemberAlreadyExistException {
		synchronized (store) {
			Actor group = find(store, groupId);
			Actor member = find(store, memberId);
			if (!(group instanceof Group) || member == null || memberId.equals(groupId) || (member instanceof Group && isInGroup(store, group.getActorId().getId(), memberId.getId(), true))) {
				throw new InvalidMembershipException(token(), errorMessage(ERROR_INVALID_MEMBERSHIP, "Actor " + memberId + " cannot be a member of group " + groupId + "."), null, null);
			}
			List<Long> members = membersOf(store, groupId.getId());
			if (members.contains(Long.valueOf(memberId.getId()))) {
				throw new MemberAlreadyExistException(token(), errorMessage(ERROR_MEMBER_EXISTS, member.getName() + " is already a member of " + group.getName() + "."), null, Arrays.asList(memberId.toString(), groupId.toString()), null);
			}
			members.add(Long.valueOf(memberId.getId()));
			store.save();
		}
	}

	/** Assigns each role template to each actor on each folder. */
	public void assignRoles(List<RoleTemplateId> roleTemplateIds, List<ActorId> actorIds, List<ResourceId> folderIds) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			List<Actor> actors = new ArrayList<Actor>();
			for (ActorId actorId : actorIds) {
				Actor actor = find(store, actorId);
				if (actor == null) {
					throw new IllegalOperationException(token(), errorMessage(ERROR_ACTOR_NOT_FOUND, "The actor " + actorId
							+ " does not exist."), null, null);
				}
				actors.add(actor);
			}
			try {
				RoleTemplates.assign(store, roleTemplateIds, actors, folderIds, sessionUser(store).getActorId());
			} catch (OpenpagesServiceException | OpenpagesSessionException e) {
				throw e;
			} catch (com.prilaro.sdk.common.OpenpagesException e) {
				throw new OpenpagesServiceException(token(), e.getErrorMessage(), null, e);
			}
		}
	}

	/** Sets the password of the named user, as an administrator does. */
	public void changePassword(String userName, String newPassword) throws OpenpagesSessionException, OpenpagesServiceException, PasswordPolicyException {
		PlatformStore store = store();
		synchronized (store) {
			User user = findUser(store, userName);
			if (user == null) {
				throw new IllegalOperationException(token(), errorMessage(ERROR_ACTOR_NOT_FOUND, "No user named " + userName + "."), null, null);
			}
			setPassword(store, user.getActorId().getId(), newPassword);
			store.save();
		}
	}

	/** Stores the ACLs; fails when a grantee has one on that group already. */
	public void createActorAcls(List<ActorAcl> actorAcls) throws OpenpagesSessionException, OpenpagesServiceException, ActorAclAlreadyExistException {
		PlatformStore store = store();
		synchronized (store) {
			for (ActorAcl acl : actorAcls) {
				Actor grantee = find(store, acl.getGranteeActorId());
				Actor group = find(store, acl.getSecurableActorId());
				if (!ActorAcls.create(store, acl)) {
					throw new ActorAclAlreadyExistException(token(), errorMessage(ERROR_ACTOR_ACL_EXISTS, grantee.getName()
							+ " administers " + group.getName() + " already."), null, java.util.Arrays.asList(grantee.getName(), group.getName()), null);
				}
			}
			store.save();
		}
	}

	/**
	 * Creates the group and makes it a member of the context group. An entity group (a group with
	 * a context resource) is made with its entity by a user who may write the entity; any other
	 * group by a user who manages the context group.
	 */
	public Group createGroup(ActorId contextGroupId, Group group) throws OpenpagesSessionException, OpenpagesServiceException, ActorAlreadyExistException {
		if (group.getContextResourceId() == null) {
			checkManages(store(), contextGroupId);
		} else {
			checkWritesEntity(store(), contextGroupId, group.getContextResourceId());
		}
		Group created = createGroup(group);
		if (contextGroupId != null) {
			addMemberUnchecked(contextGroupId, created.getActorId());
		}
		return getGroupChecked(created.getActorId());
	}

	public Group createGroup(Group group) throws OpenpagesSessionException, OpenpagesServiceException, ActorAlreadyExistException {
		checkSystemAdministrationMode();
		PlatformStore store = store();
		synchronized (store) {
			Group stored = (Group) createActor(store, group);
			store.save();
			return (Group) copy(store, stored, true);
		}
	}

	public RoleTemplate createRoleTemplate(RoleTemplate roleTemplate) throws OpenpagesSessionException, OpenpagesServiceException, RoleTemplateAlreadyExistsException {
		PlatformStore store = store();
		synchronized (store) {
			return RoleTemplates.create(store, roleTemplate);
		}
	}

	/** Creates the user and makes it a member of the context group. */
	public User createUser(ActorId contextGroupId, User user) throws OpenpagesSessionException, OpenpagesServiceException, ActorAlreadyExistException, PasswordPolicyException {
		checkManages(store(), contextGroupId);
		User created = createUser(user);
		if (contextGroupId != null) {
			addMemberUnchecked(contextGroupId, created.getActorId());
		}
		return getUserChecked(created.getActorId());
	}

	public User createUser(User user) throws OpenpagesSessionException, OpenpagesServiceException, ActorAlreadyExistException, PasswordPolicyException {
		checkSystemAdministrationMode();
		PlatformStore store = store();
		synchronized (store) {
			User stored = (User) createActor(store, user);
			if (user.getPassword() != null) {
				setPassword(store, stored.getActorId().getId(), user.getPassword());
			}
			store.save();
			return (User) copy(store, stored, true);
		}
	}

	/** Deletes the actors, their memberships and their passwords. */
	public void deleteActors(List<ActorId> actorIds) throws OpenpagesSessionException, OpenpagesServiceException {
		checkSystemAdministrationMode();
		PlatformStore store = store();
		synchronized (store) {
			Map<Long, Actor> actors = store.table(ACTORS);
			Map<Long, List<Long>> members = store.table(MEMBERS);
			for (ActorId actorId : actorIds) {
				Long id = Long.valueOf(actorId.getId());
				actors.remove(id);
				members.remove(id);
				store.table(PASSWORDS).remove(id);
				for (List<Long> list : members.values()) {
					list.remove(id);
				}
			}
			store.save();
		}
	}

	/** Deletes the template with its assignments. */
	public void deleteRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplates.existing(store, roleTemplateId);
			RoleTemplates.templates(store).remove(Long.valueOf(roleTemplateId.getId()));
			RoleTemplates.assignments(store).values().removeAll(roleAssignmentsOf(store, roleTemplateId));
			store.save();
		}
	}

	public void disableRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplates.existing(store, roleTemplateId).setIsEnabled(Boolean.FALSE);
			store.save();
		}
	}

	public void enableRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplates.existing(store, roleTemplateId).setIsEnabled(Boolean.TRUE);
			store.save();
		}
	}

	public void lockRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplates.existing(store, roleTemplateId).setIsLocked(Boolean.TRUE);
			store.save();
		}
	}

	public void unLockRoleTemplate(RoleTemplateId roleTemplateId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplates.existing(store, roleTemplateId).setIsLocked(Boolean.FALSE);
			store.save();
		}
	}

	/** The enabled users and groups. */
	public ArrayList getActiveActorList() throws OpenpagesSessionException, OpenpagesServiceException {
		return list(true, true, true);
	}

	/** The enabled users. */
	public List getActiveUserList() throws OpenpagesSessionException, OpenpagesServiceException {
		return list(true, false, true);
	}

	/** Every member of the group and of its subgroups, each once. */
	public ArrayList getAllGroupMembers(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			requireGroup(store, groupId);
			Set<Long> ids = new HashSet<Long>();
			collectMembers(store, groupId.getId(), ids);
			ArrayList result = new ArrayList();
			for (Long id : ids) {
				Actor actor = store.<Long, Actor>table(ACTORS).get(id);
				if (actor != null) {
					result.add(copy(store, actor, false));
				}
			}
			return result;
		}
	}

	/** All groups. */
	public List getGroupList() throws OpenpagesSessionException, OpenpagesServiceException {
		return list(false, true, false);
	}

	/** True for a super user, or a member (directly or through subgroups) of a super group. */
	public boolean isSuperUser(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			return isSuperUser(store, actorId);
		}
	}

	/** All users and groups. */
	public ArrayList getActorList() throws OpenpagesSessionException, OpenpagesServiceException {
		return list(true, true, false);
	}

	public Actor getActor(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		return getActor(actorId, true);
	}

	public Actor getActor(ActorId actorId, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			Actor actor = find(store, actorId);
			if (actor == null) {
				throw notFound(String.valueOf(actorId));
			}
			return copy(store, actor, true);
		}
	}

	public Actor getActor(String actorName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		return getActor(actorName, true);
	}

	public Actor getActor(String actorName, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			Actor actor = findByName(store, actorName);
			if (actor == null) {
				throw notFound(actorName);
			}
			return copy(store, actor, true);
		}
	}

	public List<ActorAcl> getActorAcls(ActorAclOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			return ActorAcls.find(store, options);
		}
	}

	/** The permissions granted to the actor itself, by full name. */
	public ActorPermission getActorPermission(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			if (find(store, actorId) == null) {
				throw notFound(String.valueOf(actorId));
			}
			return new ActorPermission(ApplicationPermissions.grantedTo(store, actorId));
		}
	}

	public ActorAclModel getActorPermissionOnActor(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List<RoleAssignment> getActorRoleAssignments(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			return RoleTemplates.assignmentsOf(store, java.util.Collections.singletonList(actorId), null);
		}
	}

	/** Every member of the group and of its subgroups (there are no entity groups here). */
	public List<Actor> getAllGroupMembersExcludingEntityGroups(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		try {
			return getAllGroupMembers(groupId);
		} catch (ActorNotFoundException e) {
			throw new IllegalOperationException(token(), e.getErrorMessage(), null, e);
		}
	}

	/** The permission with its sub permissions; null when there is none of that id. */
	public ApplicationPermission getApplicationPermission(ApplicationPermissionId permissionId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			return ApplicationPermissions.copy(store, ApplicationPermissions.table(store).get(Long.valueOf(permissionId.getId())));
		}
	}

	/** The permission of that full name ("All/Files/Lock") with its sub permissions; null when there is none. */
	public ApplicationPermission getApplicationPermission(String permissionName) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			return ApplicationPermissions.copy(store, ApplicationPermissions.find(store, permissionName));
		}
	}

	/** The role assignments of the group and of its members, subgroups included. */
	public List<RoleAssignment> getContextGroupRoleAssignments(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			List<ActorId> actorIds = new ArrayList<ActorId>();
			actorIds.add(groupId);
			Set<Long> members = new HashSet<Long>();
			collectMembers(store, groupId.getId(), members);
			for (Long member : members) {
				actorIds.add(new ActorId(member.longValue()));
			}
			return RoleTemplates.assignmentsOf(store, actorIds, null);
		}
	}

	/**
	 * The access the session's user has on the actor: a super user holds every access (level 3,
	 * granted); any other user holds what the actor ACLs give the user, or a group the user is in,
	 * on the actor or a group above it.
	 */
	public ActorAcl getEffectiveActorAcl(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			User user = sessionUser(store);
			if (!isSuperUser(store, user.getActorId())) {
				ActorAcl acl = ActorAcls.effective(store, actorsOf(store, user.getActorId()), actorsAbove(store, groupId));
				acl.setGranteeActorId(user.getActorId());
				acl.setSecurableActorId(groupId);
				return acl;
			}
			int level = 3;
			ActorAcl acl = new ActorAcl();
			acl.setGranteeActorId(user.getActorId());
			acl.setSecurableActorId(groupId);
			acl.setAssignRolesAccess(level);
			acl.setBrowseActorsAccess(level);
			acl.setCreateActorsAccess(level);
			acl.setEnableActorsAccess(level);
			acl.setLockActorsAccess(level);
			acl.setManageAccess(level);
			acl.setResetPasswordsAccess(level);
			acl.setRevokeRolesAccess(level);
			acl.setUnLockActorsAccess(level);
			acl.setAddMembersAccess(level);
			acl.setDisableActorsAccess(level);
			acl.setModifyActorsAccess(level);
			acl.setRemoveActorsAccess(level);
			acl.setRemoveMembersAccess(level);
			return acl;
		}
	}

	public Group getGroup(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		return getGroup(groupId, true);
	}

	public Group getGroup(ActorId groupId, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			return (Group) copy(store, requireGroup(store, groupId), true);
		}
	}

	public Group getGroup(String groupName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			Actor actor = findByName(store, groupName);
			if (!(actor instanceof Group)) {
				throw notFound(groupName);
			}
			return (Group) copy(store, actor, true);
		}
	}

	/** The direct members of the group. */
	public ArrayList getGroupMemberList(ActorId groupId, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		return getGroup(groupId, includeEntityGroups).getMembers();
	}

	public Group getGroupWithoutMembers(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		Group group = getGroup(groupId);
		group.setMembers(null);
		return group;
	}

	public Group getGroupWithoutMembers(String groupName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		Group group = getGroup(groupName);
		group.setMembers(null);
		return group;
	}

	public List<RoleAssignment> getRoleAssignments(RoleAssignmentOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			return RoleTemplates.assignmentsOf(store, null, options);
		}
	}

	public RoleTemplate getRoleTemplate(RoleTemplateId roleTemplateId, RoleTemplateOptions options) throws OpenpagesSessionException, OpenpagesServiceException, RoleTemplateNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			return (RoleTemplate) RoleTemplates.stored(store, roleTemplateId).clone();
		}
	}

	public RoleTemplate getRoleTemplate(String name, RoleTemplateOptions options) throws OpenpagesSessionException, OpenpagesServiceException, RoleTemplateNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplate template = RoleTemplates.byName(store, name);
			if (template == null) {
				RoleTemplates.stored(store, null);
			}
			return (RoleTemplate) template.clone();
		}
	}

	public List<RoleTemplate> getRoleTemplates(RoleTemplateOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			return RoleTemplates.list(store, options);
		}
	}

	public List<RoleAssignmentFolder> getTargetFoldersForRoleAssignments(SetId setId, ResourceId folderId, ContentTypeId contentTypeId, List<Condition> conditions) throws OpenpagesSessionException, OpenpagesServiceException {
		try {
			return RoleTemplates.targetFolders(setId, folderId, contentTypeId, conditions);
		} catch (OpenpagesServiceException | OpenpagesSessionException e) {
			throw e;
		} catch (com.prilaro.sdk.common.OpenpagesException e) {
			throw new OpenpagesServiceException(token(), e.getErrorMessage(), null, e);
		}
	}

	/** The groups that are members of no other group. */
	public ArrayList getTopLevelGroups() throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			Set<Long> nested = new HashSet<Long>();
			for (List<Long> list : store.<Long, List<Long>>table(MEMBERS).values()) {
				nested.addAll(list);
			}
			ArrayList result = new ArrayList();
			for (Actor actor : store.<Long, Actor>table(ACTORS).values()) {
				if (actor instanceof Group && !nested.contains(Long.valueOf(actor.getActorId().getId()))) {
					result.add(copy(store, actor, true));
				}
			}
			return result;
		}
	}

	public User getUser(ActorId actorId) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		Actor actor = getActor(actorId);
		if (!(actor instanceof User)) {
			throw notFound(String.valueOf(actorId));
		}
		return (User) actor;
	}

	public User getUser(String userName) throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {
		Actor actor = getActor(userName);
		if (!(actor instanceof User)) {
			throw notFound(userName);
		}
		return (User) actor;
	}

	/**
	 * Super users hold every application permission; another user holds those granted to the user
	 * or to a group the user belongs to, or by the enabled role templates assigned to them, and the
	 * permissions under them.
	 */
	public boolean hasPermission(String permissionName) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			ActorId userId = sessionUser(store).getActorId();
			if (isSuperUser(store, userId)) {
				return true;
			}
			List<ActorId> actorIds = actorsOf(store, userId);
			return ApplicationPermissions.holds(store, actorIds, RoleTemplates.grants(store, actorIds), permissionName);
		}
	}

	/** True when the session's user is a super user or is given the administration of a group. */
	public boolean isSecurityAdministrator() throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			ActorAclOptions options = new ActorAclOptions();
			for (ActorId actorId : actorsOf(store, sessionUser(store).getActorId())) {
				options.addGranteeActorIds(actorId);
			}
			return isSuperUser(store, sessionUser(store).getActorId()) || !ActorAcls.find(store, options).isEmpty();
		}
	}

	/** Whether the user (or group) is a member of the group; the callers give the group first. */
	public boolean isUserMemberOfGroup(ActorId groupId, ActorId userId, boolean includeSubGroups, boolean includeEntityGroups) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			return isInGroup(store, userId.getId(), groupId.getId(), includeSubGroups);
		}
	}

	public void lockUser(ActorId userId) throws OpenpagesSessionException, OpenpagesServiceException {
		checkSystemAdministrationMode();
		checkAccess(store(), userId, ActorAcl::getLockActorsAccess, ERROR_NOT_ACTOR_ADMINISTRATOR, "You may not change ");
		setLocked(userId, true);
	}

	public void unlockUser(ActorId userId) throws OpenpagesSessionException, OpenpagesServiceException {
		checkSystemAdministrationMode();
		checkAccess(store(), userId, ActorAcl::getUnLockActorsAccess, ERROR_NOT_ACTOR_ADMINISTRATOR, "You may not change ");
		setLocked(userId, false);
	}

	/** Nothing is cached here, so there is nothing to refresh. */
	public void refreshCachedActorsWithContext(ResourceId contextResourceId) throws OpenpagesSessionException, OpenpagesServiceException {
	}

	public void removeGroupMember(ActorId memberId, ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		checkSystemAdministrationMode();
		PlatformStore store = store();
		synchronized (store) {
			checkManages(store, groupId);
			List<Long> members = store.<Long, List<Long>>table(MEMBERS).get(Long.valueOf(groupId.getId()));
			if (members != null && members.remove(Long.valueOf(memberId.getId()))) {
				store.save();
			}
		}
	}

	/** Security tokens are not kept apart from the login session, so there is nothing to remove. */
	public void removeSecurityTokensForSession() throws OpenpagesSessionException, OpenpagesServiceException {
	}

	public void revokeActorAcls(List<ActorAclId> actorAclIds) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			for (ActorAclId actorAclId : actorAclIds) {
				ActorAcls.table(store).remove(Long.valueOf(actorAclId.getId()));
			}
			store.save();
		}
	}

	public void revokeRole(RoleTemplateId roleTemplateId, ActorId actorId, ResourceId folderId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleAssignment assignment = RoleTemplates.find(store, roleTemplateId, actorId, folderId);
			if (assignment != null) {
				RoleTemplates.assignments(store).remove(Long.valueOf(assignment.getObjectId().getId()));
				store.save();
			}
		}
	}

	/** The actors that match the criteria (see SearchService.searchActors). */
	public ActorSearchResults searchActors(ActorSearchCriteria criteria) throws OpenpagesSessionException, OpenpagesServiceException {
		return new SearchService(session).searchActors(criteria);
	}

	public void updateActorAcl(ActorAcl actorAcl) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			if (actorAcl.getActorAclId() == null) {
				ActorAcls.create(store, actorAcl);
			} else {
				ActorAcls.table(store).put(Long.valueOf(actorAcl.getActorAclId().getId()), (ActorAcl) actorAcl.clone());
			}
			store.save();
		}
	}

	/** Stores the actors the permission is granted to. */
	public void updateApplicationPermission(ApplicationPermission permission) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			ApplicationPermissions.update(store, permission);
		}
	}

	public Group updateGroup(Group group) throws OpenpagesSessionException, OpenpagesServiceException {
		checkSystemAdministrationMode();
		PlatformStore store = store();
		synchronized (store) {
			checkUpdate(store, group, false);
			Actor stored = updateActor(store, group);
			store.save();
			return (Group) copy(store, stored, true);
		}
	}

	/** Saves the template's name and description. */
	public RoleTemplate updateRoleTemplate(RoleTemplate roleTemplate) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplate stored = RoleTemplates.existing(store, roleTemplate.getRoleTemplateId());
			stored.setName(roleTemplate.getName());
			stored.setDescription(roleTemplate.getDescription());
			store.save();
			return (RoleTemplate) stored.clone();
		}
	}

	/** The new ACLs replace the old ones on their role template (the template of the first ACL of either list). */
	public void updateRoleTemplateAcls(List<RoleTemplateAcl> roleTemplateAcls, List<RoleTemplateAcl> oldRoleTemplateAcls) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplates.setAcls(store, roleTemplateAcls, oldRoleTemplateAcls);
			store.save();
		}
	}

	public void updateRoleTemplateAppPermissions(RoleTemplateId roleTemplateId, List<ApplicationPermissionId> permissionIds) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = store();
		synchronized (store) {
			RoleTemplates.existing(store, roleTemplateId).setApplicationPermissions(new ArrayList<ApplicationPermissionId>(permissionIds));
			store.save();
		}
	}

	/** Saves the user's settings; a password given on the user replaces the stored one. */
	public User updateUser(User user) throws OpenpagesSessionException, OpenpagesServiceException, PasswordPolicyException {
		checkSystemAdministrationMode();
		PlatformStore store = store();
		synchronized (store) {
			checkUpdate(store, user, user.getPassword() != null && user.getPassword().length() > 0);
			Actor stored = updateActor(store, user);
			if (user.getPassword() != null && user.getPassword().length() > 0) {
				setPassword(store, stored.getActorId().getId(), user.getPassword());
			}
			store.save();
			return (User) copy(store, stored, true);
		}
	}

	private static List<RoleAssignment> roleAssignmentsOf(PlatformStore store, RoleTemplateId roleTemplateId) {
		RoleAssignmentOptions options = new RoleAssignmentOptions();
		options.setRoleTemplateIds(java.util.Collections.singletonList(roleTemplateId));
		List<RoleAssignment> stored = new ArrayList<RoleAssignment>();
		for (RoleAssignment assignment : RoleTemplates.assignmentsOf(store, null, options)) {
			stored.add(RoleTemplates.assignments(store).get(Long.valueOf(assignment.getObjectId().getId())));
		}
		return stored;
	}

	/**
	 * Refuses a change of the group's members to a session user who is no super user and is not
	 * given the management of the group (or of a group above it).
	 */
	private void checkManages(PlatformStore store, ActorId groupId) throws OpenpagesSessionException {
		checkAccess(store, groupId, ActorAcl::getAddMembersAccess, ERROR_NOT_GROUP_ADMINISTRATOR, "You may not manage the members of ");
	}

	/**
	 * Refuses an entity group under the context group to a session user who is no super user and
	 * may not write the entity.
	 */
	private void checkWritesEntity(PlatformStore store, ActorId groupId, ResourceId entityId) throws OpenpagesSessionException {
		synchronized (store) {
			ActorId userId = sessionUser(store).getActorId();
			if (groupId != null && new RepositoryService(session).getEffectiveResourceAcl(userId, entityId).getCanWrite().intValue() != 1) {
				throw refusal(store, groupId, ERROR_NOT_GROUP_ADMINISTRATOR, "You may not manage the members of ");
			}
		}
	}

	/**
	 * Refuses an update of the actor to a session user not given the access it needs: resetting
	 * the password, switching the actor on or off, or else changing it.
	 */
	private void checkUpdate(PlatformStore store, Actor actor, boolean resetsPassword) throws OpenpagesSessionException {
		Actor stored = find(store, actor.getActorId());
		boolean switched = stored != null && actor.getIsEnabled() != null && !actor.getIsEnabled().equals(stored.getIsEnabled());
		checkAccess(store, actor.getActorId(), resetsPassword ? ActorAcl::getResetPasswordsAccess : !switched ? ActorAcl::getModifyActorsAccess
				: actor.getIsEnabled().booleanValue() ? ActorAcl::getEnableActorsAccess : ActorAcl::getDisableActorsAccess, ERROR_NOT_ACTOR_ADMINISTRATOR, "You may not change ");
	}

	/**
	 * Refuses the change to a session user who is no super user and is not given that access on
	 * the actor (or a group above it).
	 */
	private void checkAccess(PlatformStore store, ActorId actorId, java.util.function.ToIntFunction<ActorAcl> access, int code, String text) throws OpenpagesSessionException {
		synchronized (store) {
			ActorId userId = sessionUser(store).getActorId();
			if (actorId != null && !isSuperUser(store, userId)
					&& access.applyAsInt(ActorAcls.effective(store, actorsOf(store, userId), actorsAbove(store, actorId))) != ActorAcls.GRANTED) {
				throw refusal(store, actorId, code, text);
			}
		}
	}

	/** The refusal of an action on the actor, the text ending with its name. */
	private IllegalOperationException refusal(PlatformStore store, ActorId actorId, int code, String text) {
		Actor actor = find(store, actorId);
		String name = actor == null ? String.valueOf(actorId) : actor.getName();
		return new IllegalOperationException(token(), errorMessage(code, text + name + "."), null, java.util.Collections.singletonList(name), null);
	}

	/**
	 * For the repository's ACL checks: the actor and every group it is in, or null when the actor
	 * is a super user, who holds every access.
	 */
	public static List<ActorId> aclActorsOf(ActorId actorId) {
		PlatformStore store = store();
		synchronized (store) {
			return isSuperUser(store, actorId) ? null : actorsOf(store, actorId);
		}
	}

	/** For the repository's ACL checks: the ACLs of the enabled role templates assigned to one of the actors on the folder. */
	public static List<RoleTemplateAcl> roleAclsOn(List<ActorId> actorIds, ResourceId folderId) {
		PlatformStore store = store();
		synchronized (store) {
			return RoleTemplates.acls(store, actorIds, folderId);
		}
	}

	/** The actor and every group it is in, directly or through subgroups. */
	private static List<ActorId> actorsOf(PlatformStore store, ActorId actorId) {
		List<ActorId> actorIds = new ArrayList<ActorId>();
		actorIds.add(actorId);
		for (Actor actor : store.<Long, Actor>table(ACTORS).values()) {
			if (actor instanceof Group && isInGroup(store, actorId.getId(), actor.getActorId().getId(), true)) {
				actorIds.add(actor.getActorId());
			}
		}
		return actorIds;
	}

	/** The group and every group above it. */
	private static List<ActorId> actorsAbove(PlatformStore store, ActorId groupId) {
		return actorsOf(store, groupId);
	}

	// ---- store work ----

	/** The store, with the administrator account added when it holds no actors yet. */
	private static PlatformStore store() {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, Actor> actors = store.table(ACTORS);
			if (actors.isEmpty()) {
				seed(store, actors);
			}
		}
		return store;
	}

	/** Adds a user without password, a super user member of the named group. */
	private static User addUser(PlatformStore store, String name, String description, String groupName) {
		User user = new User();
		user.setName(name);
		user.setDescription(description);
		user.setAdminLevel(Integer.valueOf(ADMIN_LEVEL_SUPERUSER));
		user.setIsEnabled(Boolean.TRUE);
		user.setIsHidden(Boolean.TRUE);
		user.setIsEditable(Boolean.FALSE);
		user.setActorId(new ActorId(store.nextId()));
		store.<Long, Actor>table(ACTORS).put(Long.valueOf(user.getActorId().getId()), user);
		Actor group = findByName(store, groupName);
		if (group != null) {
			membersOf(store, group.getActorId().getId()).add(Long.valueOf(user.getActorId().getId()));
		}
		store.save();
		return user;
	}

	/** Adds the administrator account: user OPAdministrator in the group OpenPagesAdministrator. */
	private static void seed(PlatformStore store, Map<Long, Actor> actors) {
		Group group = new Group();
		group.setName(ADMIN_GROUP);
		group.setDescription("Administrators");
		group.setAdminLevel(Integer.valueOf(ADMIN_LEVEL_SUPERGROUP));
		group.setIsEnabled(Boolean.TRUE);
		group.setIsHidden(Boolean.FALSE);
		group.setIsEditable(Boolean.TRUE);
		group.setActorId(new ActorId(store.nextId()));
		actors.put(Long.valueOf(group.getActorId().getId()), group);
		User user = new User();
		user.setName(ADMIN_USER);
		user.setDescription("Administrator");
		user.setAdminLevel(Integer.valueOf(ADMIN_LEVEL_SUPERUSER));
		user.setIsEnabled(Boolean.TRUE);
		user.setIsHidden(Boolean.FALSE);
		user.setIsEditable(Boolean.TRUE);
		user.setIsFlagCanChangePassword(Boolean.TRUE);
		user.setIsTemporaryPassword(Boolean.FALSE);
		user.setPasswordExpiresInDays(Integer.valueOf(0));
		user.setActorId(new ActorId(store.nextId()));
		actors.put(Long.valueOf(user.getActorId().getId()), user);
		membersOf(store, group.getActorId().getId()).add(Long.valueOf(user.getActorId().getId()));
		// The top group of the application's users and groups (the actor selectors start there),
		// the application's administrators, the administrator among them, and the platform's users
		// (the group that the ACL service's actor search leaves out of a group's candidates).
		for (String name : new String[] { APPLICATION_USERS_GROUP, APPLICATION_ADMINISTRATORS_GROUP, PLATFORM_USERS_GROUP }) {
			Group applicationUsers = new Group();
			applicationUsers.setName(name);
			boolean administrators = APPLICATION_ADMINISTRATORS_GROUP.equals(name);
			applicationUsers.setDescription(administrators ? "Application administrators" : PLATFORM_USERS_GROUP.equals(name) ? "Platform users" : "Application users");
			applicationUsers.setAdminLevel(Integer.valueOf(0));
			applicationUsers.setIsEnabled(Boolean.TRUE);
			applicationUsers.setIsHidden(Boolean.FALSE);
			applicationUsers.setIsEditable(Boolean.TRUE);
			applicationUsers.setActorId(new ActorId(store.nextId()));
			actors.put(Long.valueOf(applicationUsers.getActorId().getId()), applicationUsers);
			if (administrators) {
				membersOf(store, applicationUsers.getActorId().getId()).add(Long.valueOf(user.getActorId().getId()));
			}
		}
		String password = AuroraEnv.getProperty(ADMIN_PASSWORD_SETTING);
		if (password != null && password.length() > 0) {
			setPassword(store, user.getActorId().getId(), password);
		}
		store.save();
	}

	/**
	 * The user's password record. The administrator's password is taken from the setting when it
	 * has none yet (the setting was absent when the account was made).
	 */
	private static PasswordRecord passwordOf(PlatformStore store, User user) {
		Long id = Long.valueOf(user.getActorId().getId());
		PasswordRecord record = store.<Long, PasswordRecord>table(PASSWORDS).get(id);
		if (record == null && ADMIN_USER.equals(user.getName())) {
			String password = AuroraEnv.getProperty(ADMIN_PASSWORD_SETTING);
			if (password != null && password.length() > 0) {
				record = setPassword(store, id.longValue(), password);
				store.save();
			}
		}
		return record;
	}

	private static PasswordRecord setPassword(PlatformStore store, long userId, String password) {
		PasswordRecord record = new PasswordRecord(password);
		store.<Long, PasswordRecord>table(PASSWORDS).put(Long.valueOf(userId), record);
		return record;
	}

	private static long getTimeToPasswordExpiry(PlatformStore store, User user) {
		if (user.getPasswordExpiryType() != User.PSWD_EXPIRES_DAYS) {
			return Long.MAX_VALUE;
		}
		PasswordRecord record = store.<Long, PasswordRecord>table(PASSWORDS).get(Long.valueOf(user.getActorId().getId()));
		if (record == null) {
			return Long.MAX_VALUE;
		}
		return record.setTime + user.getPasswordExpiresInDays().intValue() * DAY - System.currentTimeMillis();
	}

	private static User findUser(PlatformStore store, String userName) {
		Actor actor = findByName(store, userName);
		return actor instanceof User ? (User) actor : null;
	}

	private static Actor findByName(PlatformStore store, String name) {
		if (name != null) {
			for (Actor actor : store.<Long, Actor>table(ACTORS).values()) {
				if (name.equals(actor.getName())) {
					return actor;
				}
			}
		}
		return null;
	}

	private static Actor find(PlatformStore store, ActorId actorId) {
		return actorId == null ? null : store.<Long, Actor>table(ACTORS).get(Long.valueOf(actorId.getId()));
	}

	private static List<Long> membersOf(PlatformStore store, long groupId) {
		Map<Long, List<Long>> members = store.table(MEMBERS);
		List<Long> list = members.get(Long.valueOf(groupId));
		if (list == null) {
			list = new ArrayList<Long>();
			members.put(Long.valueOf(groupId), list);
		}
		return list;
	}

	private static void collectMembers(PlatformStore store, long groupId, Set<Long> ids) {
		List<Long> list = store.<Long, List<Long>>table(MEMBERS).get(Long.valueOf(groupId));
		if (list != null) {
			for (Long id : list) {
				if (ids.add(id)) {
					collectMembers(store, id.longValue(), ids);
				}
			}
		}
	}

	/** True when the actor is a member of the group, directly or (if asked) through subgroups. */
	private static boolean isInGroup(PlatformStore store, long actorId, long groupId, boolean includeSubGroups) {
		Set<Long> ids = new HashSet<Long>();
		if (includeSubGroups) {
			collectMembers(store, groupId, ids);
		} else {
			List<Long> list = store.<Long, List<Long>>table(MEMBERS).get(Long.valueOf(groupId));
			if (list != null) {
				ids.addAll(list);
			}
		}
		return ids.contains(Long.valueOf(actorId));
	}

	/** A super user, or a direct member of a super group (not the members of its subgroups). */
	private static boolean isSuperUser(PlatformStore store, ActorId actorId) {
		Actor actor = find(store, actorId);
		if (actor == null) {
			return false;
		}
		if (actor.getAdminLevel() != null && actor.getAdminLevel().intValue() == ADMIN_LEVEL_SUPERUSER) {
			return true;
		}
		for (Actor group : store.<Long, Actor>table(ACTORS).values()) {
			if (group.getAdminLevel() != null && group.getAdminLevel().intValue() == ADMIN_LEVEL_SUPERGROUP
					&& isInGroup(store, actorId.getId(), group.getActorId().getId(), false)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A copy of the stored actor for a caller: a group with its direct members (each without
	 * members or groups), an actor with the groups it is a direct member of.
	 */
	private static Actor copy(PlatformStore store, Actor stored, boolean withRelations) {
		Actor copy = (Actor) stored.clone();
		if (copy instanceof User) {
			((User) copy).setPassword(null);
		}
		if (!withRelations) {
			return copy;
		}
		long id = stored.getActorId().getId();
		Map<Long, Actor> actors = store.table(ACTORS);
		ArrayList groups = new ArrayList();
		for (Map.Entry<Long, List<Long>> entry : store.<Long, List<Long>>table(MEMBERS).entrySet()) {
			Actor group = actors.get(entry.getKey());
			if (group != null && entry.getValue().contains(Long.valueOf(id))) {
				groups.add(copy(store, group, false));
			}
		}
		copy.setGroups(groups);
		if (copy instanceof Group) {
			ArrayList members = new ArrayList();
			List<Long> list = store.<Long, List<Long>>table(MEMBERS).get(Long.valueOf(id));
			if (list != null) {
				for (Long memberId : list) {
					Actor member = actors.get(memberId);
					if (member != null) {
						members.add(copy(store, member, false));
					}
				}
			}
			((Group) copy).setMembers(members);
		}
		return copy;
	}

	private ArrayList list(boolean users, boolean groups, boolean enabledOnly) {
		PlatformStore store = store();
		synchronized (store) {
			ArrayList result = new ArrayList();
			for (Actor actor : store.<Long, Actor>table(ACTORS).values()) {
				if (((users && actor instanceof User) || (groups && actor instanceof Group))
						&& (!enabledOnly || !Boolean.FALSE.equals(actor.getIsEnabled()))) {
					result.add(copy(store, actor, false));
				}
			}
			return result;
		}
	}

	/**
	 * Stores a new actor under a new id; settings not given default to enabled, not hidden,
	 * editable and, for a user, a password that the user may change and that never expires.
	 */
	private Actor createActor(PlatformStore store, Actor actor) throws ActorAlreadyExistException {
		if (actor.getName() == null || findByName(store, actor.getName()) != null) {
			throw new ActorAlreadyExistException(token(), errorMessage(ERROR_ACTOR_EXISTS, "An actor named " + actor.getName() + " already exists."), null, null);
		}
		Actor stored = (Actor) actor.clone();
		if (stored instanceof User) {
			((User) stored).setPassword(null);
		}
		if (stored instanceof Group) {
			((Group) stored).setMembers(null);
		}
		stored.setGroups(null);
		if (stored.getIsEnabled() == null) {
			stored.setIsEnabled(Boolean.TRUE);
		}
		if (stored.getIsHidden() == null) {
			stored.setIsHidden(Boolean.FALSE);
		}
		if (stored.getIsEditable() == null) {
			stored.setIsEditable(Boolean.TRUE);
		}
		if (stored instanceof User) {
			User user = (User) stored;
			if (user.getIsFlagCanChangePassword() == null) {
				user.setIsFlagCanChangePassword(Boolean.TRUE);
			}
			if (user.getIsTemporaryPassword() == null) {
				user.setIsTemporaryPassword(Boolean.FALSE);
			}
			if (user.getPasswordExpiresInDays() == null) {
				user.setPasswordExpiresInDays(Integer.valueOf(0));
			}
		}
		stored.setActorId(new ActorId(store.nextId()));
		store.<Long, Actor>table(ACTORS).put(Long.valueOf(stored.getActorId().getId()), stored);
		return stored;
	}

	/** Replaces the stored actor's settings with the given ones; the lock stays as stored. */
	private Actor updateActor(PlatformStore store, Actor actor) {
		Actor old = find(store, actor.getActorId());
		if (old == null || old.getClass() != actor.getClass()) {
			throw new IllegalOperationException(token(), errorMessage(ERROR_ACTOR_NOT_FOUND, "No actor with id " + actor.getActorId() + "."), null, null);
		}
		Actor other = findByName(store, actor.getName());
		if (actor.getName() == null || (other != null && other != old)) {
			throw new IllegalOperationException(token(), errorMessage(ERROR_ACTOR_EXISTS, "An actor named " + actor.getName() + " already exists."), null, null);
		}
		Actor stored = (Actor) actor.clone();
		if (stored instanceof User) {
			((User) stored).setPassword(null);
			((User) stored).setLocked(((User) old).isLocked());
		}
		if (stored instanceof Group) {
			((Group) stored).setMembers(null);
		}
		stored.setGroups(null);
		store.<Long, Actor>table(ACTORS).put(Long.valueOf(stored.getActorId().getId()), stored);
		return stored;
	}

	private void addMemberUnchecked(ActorId groupId, ActorId memberId) throws OpenpagesSessionException, OpenpagesServiceException {
		try {
			addMember(store(), memberId, groupId);
		} catch (InvalidMembershipException e) {
			throw new IllegalOperationException(token(), e.getErrorMessage(), null, e);
		} catch (MemberAlreadyExistException e) {
			// already a member
		}
	}

	private Group requireGroup(PlatformStore store, ActorId groupId) throws ActorNotFoundException {
		Actor actor = find(store, groupId);
		if (!(actor instanceof Group)) {
			throw notFound(String.valueOf(groupId));
		}
		return (Group) actor;
	}

	private Group getGroupChecked(ActorId groupId) throws OpenpagesSessionException, OpenpagesServiceException {
		try {
			return getGroup(groupId);
		} catch (ActorNotFoundException e) {
			throw new IllegalOperationException(token(), e.getErrorMessage(), null, e);
		}
	}

	private User getUserChecked(ActorId userId) throws OpenpagesSessionException, OpenpagesServiceException {
		try {
			return getUser(userId);
		} catch (ActorNotFoundException e) {
			throw new IllegalOperationException(token(), e.getErrorMessage(), null, e);
		}
	}

	private void setLocked(ActorId userId, boolean locked) {
		PlatformStore store = store();
		synchronized (store) {
			Actor actor = find(store, userId);
			if (!(actor instanceof User)) {
				throw new IllegalOperationException(token(), errorMessage(ERROR_ACTOR_NOT_FOUND, "No user with id " + userId + "."), null, null);
			}
			((User) actor).setLocked(locked);
			store.save();
		}
	}

	private ActorNotFoundException notFound(String actor) {
		return new ActorNotFoundException(token(), errorMessage(ERROR_ACTOR_NOT_FOUND, "Actor not found: " + actor), null, null);
	}

	/** While the system administration mode is on, only administrators change users and groups. */
	private void checkSystemAdministrationMode() throws OpenpagesSessionException, OpenpagesServiceException {
		new AdminService(session).checkSystemAdministrationMode();
	}

	/** The stored user of the session (code -50 when the session has ended). */
	private User sessionUser(PlatformStore store) throws OpenpagesSessionException {
		Actor actor = null;
		if (session != null && session.getAuroraSession() != null && session.getAuroraSession().getUserId() != null) {
			actor = store.<Long, Actor>table(ACTORS).get(Long.valueOf(session.getAuroraSession().getUserId().getId()));
		}
		if (!(actor instanceof User)) {
			throw new OpenpagesSessionException(token(), errorMessage(ERROR_SESSION_ENDED, "The session has ended."), null, null);
		}
		return (User) actor;
	}

	private AuroraAccessToken token() {
		return session == null || session.getAuroraSession() == null ? null : session.getAuroraSession().getAccessToken();
	}

	/** A salted SHA-256 hash of a password and when it was set. */
	private static final class PasswordRecord implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String salt;
		private final String hash;
		private final long setTime;

		PasswordRecord(String password) {
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			salt = Base64.getEncoder().encodeToString(bytes);
			hash = hash(salt, password);
			setTime = System.currentTimeMillis();
		}

		boolean matches(String password) {
			return MessageDigest.isEqual(hash.getBytes(StandardCharsets.UTF_8), hash(salt, password).getBytes(StandardCharsets.UTF_8));
		}

		private static String hash(String salt, String password) {
			try {
				MessageDigest digest = MessageDigest.getInstance("SHA-256");
				digest.update(Base64.getDecoder().decode(salt));
				return Base64.getEncoder().encodeToString(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
