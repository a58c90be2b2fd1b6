/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.ObjectId;

public class AclId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public AclId() {
	}

	public AclId(long id) {
		super(id);
	}
}
