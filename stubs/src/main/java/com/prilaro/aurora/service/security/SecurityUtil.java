/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.security;

import com.prilaro.aurora.common.AuroraEnv;

public class SecurityUtil {

	/** The password of the platform's system user, from the setting aurora.system.password. */
	public static String getSystemPassword() {
		return AuroraEnv.getProperty("aurora.system.password");
	}
}
