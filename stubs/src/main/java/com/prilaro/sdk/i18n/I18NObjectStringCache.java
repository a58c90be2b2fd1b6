/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

/** The object strings; they are read from the platform store each time. */
public class I18NObjectStringCache {

	private static final I18NObjectStringCache CACHE = new I18NObjectStringCache();

	public static I18NObjectStringCache getCache() {
		return CACHE;
	}

	/** Nothing is held apart from the store, so there is nothing to refresh. */
	public void doRefresh(int type, Object updates) {
	}

	/** Nothing is held apart from the store, so there is nothing to refresh. */
	public void doDependentRefresh(int type, Object updates) {
	}
}
