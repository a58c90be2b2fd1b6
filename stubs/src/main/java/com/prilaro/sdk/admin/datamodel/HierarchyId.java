/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.datamodel;

import com.prilaro.sdk.common.ObjectId;

public class HierarchyId extends ObjectId implements Comparable<HierarchyId> {
	private static final long serialVersionUID = 1L;

	public HierarchyId(long id) {
		super(id);
	}

	public int compareTo(HierarchyId other) {
		return getId() < other.getId() ? -1 : (getId() == other.getId() ? 0 : 1);
	}
}
