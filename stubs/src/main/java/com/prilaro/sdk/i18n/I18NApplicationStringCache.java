/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.util.PlatformStore;
import java.util.Date;

/** The application strings; they are read from the platform store each time. */
public class I18NApplicationStringCache {

	private static final I18NApplicationStringCache CACHE = new I18NApplicationStringCache();

	public static I18NApplicationStringCache getCache() {
		return CACHE;
	}

	/** When keys or application strings last changed; null when they never did. */
	public Date getLastModified() {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return store.<String, Date>table(I18NService.LAST_MODIFIED).get("applicationStrings");
		}
	}
}
