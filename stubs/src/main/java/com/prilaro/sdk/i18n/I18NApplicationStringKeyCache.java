/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NApplicationStringKeyCache {

	public static I18NApplicationStringKeyCache getCache() {
		throw new UnsupportedOperationException();
	}

	public static I18NStringKey getKey(String name) {
		throw new UnsupportedOperationException();
	}

	public void doRefresh(int type, Object updates) {
		throw new UnsupportedOperationException();
	}
}
