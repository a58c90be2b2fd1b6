/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class SecurityCache {

	public static User getUser(String userName) {
		throw new UnsupportedOperationException();
	}
}
