/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.configuration;

import java.util.Map;

public class ConfigCache {
	private static final ConfigCache CACHE = new ConfigCache();

	public static ConfigCache getCache() {
		return CACHE;
	}

	public static IConfig getConfig(String fileName) {
		throw new UnsupportedOperationException();
	}

	public void doRefresh(int refreshType, Map<String, IConfig> updates) {
		throw new UnsupportedOperationException();
	}
}
