/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NObjectStringCache {

	public static I18NObjectStringCache getCache() {
		throw new UnsupportedOperationException();
	}

	public void doRefresh(int type, Object updates) {
		throw new UnsupportedOperationException();
	}

	public void doDependentRefresh(int type, Object updates) {
		throw new UnsupportedOperationException();
	}
}
