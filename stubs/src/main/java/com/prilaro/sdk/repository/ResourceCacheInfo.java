/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.util.Date;

public class ResourceCacheInfo {
	private ResourceSummary resource;
	private Date retrievedDate;

	public ResourceCacheInfo(ResourceSummary resource) {
		setResource(resource);
	}

	public ResourceSummary getResource() {
		return resource;
	}

	/**
	 * Holds the resource and notes when it was retrieved.
	 */
	public void setResource(ResourceSummary resource) {
		this.resource = resource;
		this.retrievedDate = new Date();
	}

	public Date getRetrievedDate() {
		return retrievedDate;
	}

	/**
	 * The store keeps no history of changes, so the locks, contents and associations count as
	 * changed just now: callers that cache by these dates read the store again.
	 */
	public Date lastLockChangeDate() {
		return new Date();
	}

	public Date lastContentsChangeDate() {
		return new Date();
	}

	public Date lastAssociationChangeDate() {
		return new Date();
	}
}
