/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.security.ActorId;

import java.util.Date;

public class ResourceNameLog {
	private ActorId modifiedBy;
	private Date modifiedDate;
	private String name;
	private String oldName;
	private ResourceId resourceId;
	private VersionId versionId;

	public ActorId getModifiedBy() {
		return modifiedBy;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public String getName() {
		return name;
	}

	public String getOldName() {
		return oldName;
	}

	public ResourceId getResourceId() {
		return resourceId;
	}

	public VersionId getVersionId() {
		return versionId;
	}
}
