/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import com.prilaro.sdk.common.AbstractObject;

public class ActorAcl extends AbstractObject {
	private static final long serialVersionUID = 1L;


	private ActorId granteeActorId;
	private ActorId securableActorId;
	private int assignRolesAccess;
	private int browseActorsAccess;
	private int createActorsAccess;
	private int enableActorsAccess;
	private int lockActorsAccess;
	private int manageAccess;
	private int resetPasswordsAccess;
	private int revokeRolesAccess;
	private int unLockActorsAccess;
	private int addMembersAccess;
	private int disableActorsAccess;
	private int modifyActorsAccess;
	private int removeActorsAccess;
	private int removeMembersAccess;

	public ActorAclId getActorAclId() {
		return (ActorAclId) getObjectId();
	}

	public void setActorAclId(ActorAclId actorAclId) {
		setObjectId(actorAclId);
	}

	public ActorId getGranteeActorId() {
		return granteeActorId;
	}

	public void setGranteeActorId(ActorId granteeActorId) {
		this.granteeActorId = granteeActorId;
	}

	public ActorId getSecurableActorId() {
		return securableActorId;
	}

	public void setSecurableActorId(ActorId securableActorId) {
		this.securableActorId = securableActorId;
	}

	public int getAssignRolesAccess() {
		return assignRolesAccess;
	}

	public void setAssignRolesAccess(int assignRolesAccess) {
		this.assignRolesAccess = assignRolesAccess;
	}

	public int getBrowseActorsAccess() {
		return browseActorsAccess;
	}

	public void setBrowseActorsAccess(int browseActorsAccess) {
		this.browseActorsAccess = browseActorsAccess;
	}

	public int getCreateActorsAccess() {
		return createActorsAccess;
	}

	public void setCreateActorsAccess(int createActorsAccess) {
		this.createActorsAccess = createActorsAccess;
	}

	public int getEnableActorsAccess() {
		return enableActorsAccess;
	}

	public void setEnableActorsAccess(int enableActorsAccess) {
		this.enableActorsAccess = enableActorsAccess;
	}

	public int getLockActorsAccess() {
		return lockActorsAccess;
	}

	public void setLockActorsAccess(int lockActorsAccess) {
		this.lockActorsAccess = lockActorsAccess;
	}

	public int getManageAccess() {
		return manageAccess;
	}

	public void setManageAccess(int manageAccess) {
		this.manageAccess = manageAccess;
	}

	public int getResetPasswordsAccess() {
		return resetPasswordsAccess;
	}

	public void setResetPasswordsAccess(int resetPasswordsAccess) {
		this.resetPasswordsAccess = resetPasswordsAccess;
	}

	public int getRevokeRolesAccess() {
		return revokeRolesAccess;
	}

	public void setRevokeRolesAccess(int revokeRolesAccess) {
		this.revokeRolesAccess = revokeRolesAccess;
	}

	public int getUnLockActorsAccess() {
		return unLockActorsAccess;
	}

	public void setUnLockActorsAccess(int unLockActorsAccess) {
		this.unLockActorsAccess = unLockActorsAccess;
	}

	public int getAddMembersAccess() {
		return addMembersAccess;
	}

	public void setAddMembersAccess(int addMembersAccess) {
		this.addMembersAccess = addMembersAccess;
	}

	public int getDisableActorsAccess() {
		return disableActorsAccess;
	}

	public void setDisableActorsAccess(int disableActorsAccess) {
		this.disableActorsAccess = disableActorsAccess;
	}

	public int getModifyActorsAccess() {
		return modifyActorsAccess;
	}

	public void setModifyActorsAccess(int modifyActorsAccess) {
		this.modifyActorsAccess = modifyActorsAccess;
	}

	public int getRemoveActorsAccess() {
		return removeActorsAccess;
	}

	public void setRemoveActorsAccess(int removeActorsAccess) {
		this.removeActorsAccess = removeActorsAccess;
	}

	public int getRemoveMembersAccess() {
		return removeMembersAccess;
	}

	public void setRemoveMembersAccess(int removeMembersAccess) {
		this.removeMembersAccess = removeMembersAccess;
	}
}
