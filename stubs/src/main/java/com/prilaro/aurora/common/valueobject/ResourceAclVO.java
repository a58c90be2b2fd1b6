/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.objectid.ResourceId;
import java.io.Serializable;

public class ResourceAclVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private ResourceId resourceId;
	private ActorId actorId;
	private Integer canRead;
	private Integer canWrite;
	private Integer canDelete;
	private Integer canManage;
	private Integer canAssociate;

	public ResourceId getResourceId() {
		return resourceId;
	}

	public void setResourceId(ResourceId resourceId) {
		this.resourceId = resourceId;
	}

	public ActorId getActorId() {
		return actorId;
	}

	public void setActorId(ActorId actorId) {
		this.actorId = actorId;
	}

	public Integer getCanRead() {
		return canRead;
	}

	public void setCanRead(Integer canRead) {
		this.canRead = canRead;
	}

	public Integer getCanWrite() {
		return canWrite;
	}

	public void setCanWrite(Integer canWrite) {
		this.canWrite = canWrite;
	}

	public Integer getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(Integer canDelete) {
		this.canDelete = canDelete;
	}

	public Integer getCanManage() {
		return canManage;
	}

	public void setCanManage(Integer canManage) {
		this.canManage = canManage;
	}

	public Integer getCanAssociate() {
		return canAssociate;
	}

	public void setCanAssociate(Integer canAssociate) {
		this.canAssociate = canAssociate;
	}
}
