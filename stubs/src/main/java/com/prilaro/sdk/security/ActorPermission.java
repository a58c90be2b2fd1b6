/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import java.util.HashMap;

public class ActorPermission {

	private HashMap permissions;

	public ActorPermission(HashMap permissions) {
		this.permissions = permissions;
	}

	public HashMap getPermissions() {
		return permissions;
	}
}
