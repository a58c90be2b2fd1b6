/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.ObjectId;

public class ResourceId extends ObjectId implements Comparable<ResourceId> {
	private static final long serialVersionUID = 1L;

	public ResourceId() {
	}

	public ResourceId(long id) {
		super(id);
	}

	public ResourceId(String id) {
		super(Long.parseLong(id.trim()));
	}

	public int compareTo(ResourceId other) {
		return Long.compare(getId(), other.getId());
	}
}
