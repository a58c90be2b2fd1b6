/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.security.ActorId;
import java.util.Date;

public class AssociationLog {
	private ContentTypeId contentTypeId;
	private ActorId modifiedBy;
	private Date modifiedDate;
	private String name;
	private ResourceId resourceId;

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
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

	public ResourceId getResourceId() {
		return resourceId;
	}
}
