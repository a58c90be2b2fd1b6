/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.datamodel;

import com.prilaro.sdk.common.ObjectId;

public class HierarchyLevelId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public HierarchyLevelId(long id) {
		super(id);
	}
}
