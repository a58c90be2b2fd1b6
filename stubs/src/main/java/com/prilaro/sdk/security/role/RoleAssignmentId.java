/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

import com.prilaro.sdk.common.ObjectId;

public class RoleAssignmentId extends ObjectId {
	private static final long serialVersionUID = 1L;


	public RoleAssignmentId(long id) {
		super(id);
	}
}
