/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.security;

import java.util.Map;

import com.prilaro.aurora.common.AuroraEnv;

public class KeyStoreUtil {

	/** Whether field values are encrypted with keys from the key store (setting aurora.keystore.enabled). */
	public static boolean isEnabled() {
		return Boolean.parseBoolean(AuroraEnv.getProperty("aurora.keystore.enabled", "false"));
	}

	public static Map<String, Object> getPropertyKeyParams(String secret, String keyName) {
		throw new UnsupportedOperationException();
	}
}
