/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.util.PlatformStore;

/** The application string keys; they are read from the platform store each time. */
public class I18NApplicationStringKeyCache {

	private static final I18NApplicationStringKeyCache CACHE = new I18NApplicationStringKeyCache();

	public static I18NApplicationStringKeyCache getCache() {
		return CACHE;
	}

	/** The key of that name; null when there is none. */
	public static I18NStringKey getKey(String name) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			I18NStringKey key = I18NService.keyByName(store, name);
			return key == null ? null : (I18NStringKey) key.clone();
		}
	}

	/** Nothing is held apart from the store, so there is nothing to refresh. */
	public void doRefresh(int type, Object updates) {
	}
}
