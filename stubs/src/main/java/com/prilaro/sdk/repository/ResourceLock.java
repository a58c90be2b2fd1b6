/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.security.ActorId;
import java.util.Date;

public class ResourceLock implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private LockId lockId;
	private ResourceId resourceId;
	private ActorId owner;
	private Date createdOn;
	private Integer type;
	private Boolean isExclusive;
	private boolean isInherited;

	public LockId getLockId() {
		return lockId;
	}

	void setLockId(LockId lockId) {
		this.lockId = lockId;
	}

	public ResourceId getResourceId() {
		return resourceId;
	}

	void setOwner(ActorId owner) {
		this.owner = owner;
	}

	void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	void setIsInherited(boolean isInherited) {
		this.isInherited = isInherited;
	}

	public void setResourceId(ResourceId resourceId) {
		this.resourceId = resourceId;
	}

	public ActorId getOwner() {
		return owner;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setIsExclusive(Boolean isExclusive) {
		this.isExclusive = isExclusive;
	}

	public boolean getIsInherited() {
		return isInherited;
	}
}
