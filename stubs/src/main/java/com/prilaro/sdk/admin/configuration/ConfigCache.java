/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {
	private static final ConfigCache CACHE = new ConfigCache();

	private final Map<String, IConfig> configs = new ConcurrentHashMap<String, IConfig>();

	public static ConfigCache getCache() {
		return CACHE;
	}

	public static IConfig getConfig(String fileName) {
		return CACHE.configs.get(fileName);
	}

	/**
	 * 1 adds the given configurations, 2 removes them, 3 replaces them.
	 */
	public void doRefresh(int refreshType, Map<String, IConfig> updates) {
		for (Map.Entry<String, IConfig> update : updates.entrySet()) {
			if (refreshType == 2) {
				configs.remove(update.getKey());
			} else {
				configs.put(update.getKey(), update.getValue());
			}
		}
	}
}
