/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.security.ActorId;

public class Acl implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private AclId aclId;
	private ResourceId resourceId;
	private ActorId actorId;
	private Integer canRead;
	private Integer canWrite;
	private Integer canDelete;
	private Integer canManage;
	private Integer canAssociate;

	public Acl() {
	}

	public Acl(ResourceId resourceId, ActorId actorId, Integer canRead, Integer canWrite, Integer canDelete, Integer canManage,
			Integer canAssociate) {
		setResourceId(resourceId);
		this.actorId = actorId;
		this.canRead = canRead;
		this.canWrite = canWrite;
		this.canDelete = canDelete;
		this.canManage = canManage;
		this.canAssociate = canAssociate;
	}

	public AclId getAclId() {
		return aclId;
	}

	void setAclId(AclId aclId) {
		this.aclId = aclId;
	}

	public ResourceId getResourceId() {
		return resourceId;
	}

	/** Kept as the SDK's id, so that an ACL given the platform's own id is found by its resource. */
	public void setResourceId(ResourceId resourceId) {
		this.resourceId = resourceId == null || resourceId.getClass() == ResourceId.class ? resourceId : new ResourceId(resourceId.getId());
	}

	public ActorId getActorId() {
		return actorId;
	}

	public Integer getCanRead() {
		return canRead;
	}

	public Integer getCanWrite() {
		return canWrite;
	}

	public Integer getCanDelete() {
		return canDelete;
	}

	public Integer getCanManage() {
		return canManage;
	}

	public Integer getCanAssociate() {
		return canAssociate;
	}
}
