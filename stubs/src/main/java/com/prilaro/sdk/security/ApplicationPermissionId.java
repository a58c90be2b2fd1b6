/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import com.prilaro.sdk.common.ObjectId;

public class ApplicationPermissionId extends ObjectId {
	private static final long serialVersionUID = 1L;


	public ApplicationPermissionId(long id) {
		super(id);
	}
}
