/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.ObjectId;

public class ContentTypeId extends ObjectId implements Comparable<ContentTypeId> {
	private static final long serialVersionUID = 1L;

	public ContentTypeId() {
	}

	public ContentTypeId(long id) {
		super(id);
	}

	public int compareTo(ContentTypeId other) {
		return getId() < other.getId() ? -1 : (getId() == other.getId() ? 0 : 1);
	}
}
