/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.ObjectId;

public class PropertyTypeId extends ObjectId implements Comparable<PropertyTypeId> {
	private static final long serialVersionUID = 1L;

	public PropertyTypeId() {
	}

	public PropertyTypeId(long id) {
		super(id);
	}

	public int compareTo(PropertyTypeId other) {
		return getId() < other.getId() ? -1 : (getId() == other.getId() ? 0 : 1);
	}
}
