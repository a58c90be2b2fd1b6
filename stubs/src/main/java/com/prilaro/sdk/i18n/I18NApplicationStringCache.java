/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import java.util.Date;

public class I18NApplicationStringCache {

	public static I18NApplicationStringCache getCache() {
		throw new UnsupportedOperationException();
	}

	public Date getLastModified() {
		throw new UnsupportedOperationException();
	}
}
