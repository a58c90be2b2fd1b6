/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.security.ActorId;

import java.util.Date;

public class ResourceDescriptionLog implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String description;
	private ActorId modifiedBy;
	private Date modifiedDate;
	private String oldDescription;
	private ResourceId resourceId;
	private VersionId versionId;

	ResourceDescriptionLog(ResourceId resourceId, VersionId versionId, String oldDescription, String description, ActorId modifiedBy,
			Date modifiedDate) {
		this.resourceId = resourceId;
		this.versionId = versionId;
		this.oldDescription = oldDescription;
		this.description = description;
		this.modifiedBy = modifiedBy;
		this.modifiedDate = modifiedDate;
	}

	public String getDescription() {
		return description;
	}

	public ActorId getModifiedBy() {
		return modifiedBy;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public String getOldDescription() {
		return oldDescription;
	}

	public ResourceId getResourceId() {
		return resourceId;
	}

	public VersionId getVersionId() {
		return versionId;
	}
}
