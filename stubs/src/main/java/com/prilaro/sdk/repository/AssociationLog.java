/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.security.ActorId;
import java.util.Date;

public class AssociationLog implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private ContentTypeId contentTypeId;
	private ActorId modifiedBy;
	private Date modifiedDate;
	private String name;
	private ResourceId resourceId;

	/** An object associated with the logged one: its type, name and id, who and when. */
	AssociationLog(ContentTypeId contentTypeId, String name, ResourceId resourceId, ActorId modifiedBy, Date modifiedDate) {
		this.contentTypeId = contentTypeId;
		this.name = name;
		this.resourceId = resourceId;
		this.modifiedBy = modifiedBy;
		this.modifiedDate = modifiedDate;
	}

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
