/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.security;

import java.util.UUID;

import com.prilaro.aurora.common.AuroraEnv;

public class SecurityUtil {

	/** The secret the platform's own processes log its system user in with, when no setting names one. */
	private static final String INTERNAL_SYSTEM_PASSWORD = UUID.randomUUID().toString();

	/**
	 * The password of the platform's system user, from the setting aurora.system.password; without
	 * it, a secret of this process.
	 */
	public static String getSystemPassword() {
		String password = AuroraEnv.getProperty("aurora.system.password");
		return password != null ? password : INTERNAL_SYSTEM_PASSWORD;
	}
}
