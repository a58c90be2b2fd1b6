/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

/** The users, read from the platform store each time. */
public class SecurityCache {

	/** The user of that name; null when there is none. */
	public static User getUser(String userName) {
		return SecurityService.userByName(userName);
	}
}
