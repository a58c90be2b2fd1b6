/*
 * Part of the stand-in for the platform's security service (SecurityService): the access one
 * actor is given on a group and its members (delegated group administration), kept in the
 * platform store. Not a platform class.
 */
package com.prilaro.sdk.security;

import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class ActorAcls {

	private static final String ACLS = "security.actorAcls";

	/** Level of an access that is granted. */
	static final int GRANTED = 3;

	private ActorAcls() {
	}

	static Map<Long, ActorAcl> table(PlatformStore store) {
		return store.table(ACLS);
	}

	/** The ACLs matching the options (each list that is not empty must hold the ACL's value). */
	static List<ActorAcl> find(PlatformStore store, ActorAclOptions options) {
		List<ActorAcl> result = new ArrayList<ActorAcl>();
		for (ActorAcl acl : table(store).values()) {
			if ((options.getActorAclIds().isEmpty() || options.getActorAclIds().contains(acl.getActorAclId()))
					&& (options.getGranteeActorIds().isEmpty() || options.getGranteeActorIds().contains(acl.getGranteeActorId()))
					&& (options.getSecurableActorIds().isEmpty() || options.getSecurableActorIds().contains(acl.getSecurableActorId()))) {
				result.add((ActorAcl) acl.clone());
			}
		}
		return result;
	}

	/** Stores a new ACL, or returns false when the grantee has one on that group already. */
	static boolean create(PlatformStore store, ActorAcl acl) {
		for (ActorAcl existing : table(store).values()) {
			if (existing.getGranteeActorId().equals(acl.getGranteeActorId()) && existing.getSecurableActorId().equals(acl.getSecurableActorId())) {
				return false;
			}
		}
		ActorAcl stored = (ActorAcl) acl.clone();
		stored.setActorAclId(new ActorAclId(store.nextId()));
		table(store).put(Long.valueOf(stored.getActorAclId().getId()), stored);
		return true;
	}

	/**
	 * The access the grantees together hold on the groups (a group and those above it): each
	 * access is granted when one of their ACLs grants it.
	 */
	static ActorAcl effective(PlatformStore store, Collection<ActorId> grantees, Collection<ActorId> groups) {
		ActorAcl effective = new ActorAcl();
		for (ActorAcl acl : table(store).values()) {
			if (grantees.contains(acl.getGranteeActorId()) && groups.contains(acl.getSecurableActorId())) {
				effective.setAssignRolesAccess(Math.max(effective.getAssignRolesAccess(), acl.getAssignRolesAccess()));
				effective.setBrowseActorsAccess(Math.max(effective.getBrowseActorsAccess(), acl.getBrowseActorsAccess()));
				effective.setCreateActorsAccess(Math.max(effective.getCreateActorsAccess(), acl.getCreateActorsAccess()));
				effective.setEnableActorsAccess(Math.max(effective.getEnableActorsAccess(), acl.getEnableActorsAccess()));
				effective.setLockActorsAccess(Math.max(effective.getLockActorsAccess(), acl.getLockActorsAccess()));
				effective.setManageAccess(Math.max(effective.getManageAccess(), acl.getManageAccess()));
				effective.setResetPasswordsAccess(Math.max(effective.getResetPasswordsAccess(), acl.getResetPasswordsAccess()));
				effective.setRevokeRolesAccess(Math.max(effective.getRevokeRolesAccess(), acl.getRevokeRolesAccess()));
				effective.setUnLockActorsAccess(Math.max(effective.getUnLockActorsAccess(), acl.getUnLockActorsAccess()));
				effective.setAddMembersAccess(Math.max(effective.getAddMembersAccess(), acl.getAddMembersAccess()));
				effective.setDisableActorsAccess(Math.max(effective.getDisableActorsAccess(), acl.getDisableActorsAccess()));
				effective.setModifyActorsAccess(Math.max(effective.getModifyActorsAccess(), acl.getModifyActorsAccess()));
				effective.setRemoveActorsAccess(Math.max(effective.getRemoveActorsAccess(), acl.getRemoveActorsAccess()));
				effective.setRemoveMembersAccess(Math.max(effective.getRemoveMembersAccess(), acl.getRemoveMembersAccess()));
			}
		}
		return effective;
	}
}
