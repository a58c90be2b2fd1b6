/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.security.ActorId;

import java.util.Date;

public class ResourceNameLog implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private ActorId modifiedBy;
	private Date modifiedDate;
	private String name;
	private String oldName;
	private ResourceId resourceId;
	private VersionId versionId;

	ResourceNameLog(ResourceId resourceId, VersionId versionId, String oldName, String name, ActorId modifiedBy, Date modifiedDate) {
		this.resourceId = resourceId;
		this.versionId = versionId;
		this.oldName = oldName;
		this.name = name;
		this.modifiedBy = modifiedBy;
		this.modifiedDate = modifiedDate;
	}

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
