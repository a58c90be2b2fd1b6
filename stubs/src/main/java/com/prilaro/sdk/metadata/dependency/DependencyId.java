/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata.dependency;

import com.prilaro.sdk.common.ObjectId;

public class DependencyId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public DependencyId() {
	}

	public DependencyId(long id) {
		super(id);
	}
}
