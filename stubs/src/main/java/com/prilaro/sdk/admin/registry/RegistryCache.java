/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegistryCache {
	private static final RegistryCache CACHE = new RegistryCache();
	private static final List<IRegistryListener> LISTENERS = new ArrayList<IRegistryListener>();

	private Date lastModified = new Date();

	public static RegistryCache getCache() {
		return CACHE;
	}

	public static void addListener(IRegistryListener listener) {
		synchronized (LISTENERS) {
			LISTENERS.add(listener);
		}
	}

	public static RegistryEntry getEntryById(RegistryEntryId registryEntryId) {
		throw new UnsupportedOperationException();
	}

	public Date getLastModified() {
		return lastModified;
	}
}
