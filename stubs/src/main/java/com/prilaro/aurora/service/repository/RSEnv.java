/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository;

import com.prilaro.aurora.common.AuroraEnv;

/** The repository service's settings. */
public class RSEnv {

	public static String getProperty(String name, String defaultValue) {
		return AuroraEnv.getProperty(name, defaultValue);
	}
}
