/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaro.sdk.util.PlatformStore;

/**
 * Follows the registry entries of the platform store: when they were changed (by this program or
 * another one, the time being kept in the store's "admin.settings" table under
 * "registry.lastModified"), the listeners hear which entries changed.
 */
public class RegistryCache {
	static final String SETTINGS_TABLE = "admin.settings";
	static final String LAST_MODIFIED = "registry.lastModified";

	private static final RegistryCache CACHE = new RegistryCache();
	private static final List<IRegistryListener> LISTENERS = new ArrayList<IRegistryListener>();

	private Date lastModified = new Date();
	private Long seenModified;
	private Map<String, String> seenValues;

	public static RegistryCache getCache() {
		return CACHE;
	}

	public static void addListener(IRegistryListener listener) {
		synchronized (LISTENERS) {
			LISTENERS.add(listener);
		}
	}

	public static RegistryEntry getEntryById(RegistryEntryId registryEntryId) {
		if (registryEntryId != null && registryEntryId.getId() == 0) {
			return Registry.getEntry("/");
		}
		for (RegistryEntrySummary summary : Registry.entries().values()) {
			if (summary.getRegistryEntryId() != null && summary.getRegistryEntryId().equals(registryEntryId)) {
				return Registry.getEntry(summary.getPath());
			}
		}
		return null;
	}

	public Date getLastModified() {
		check();
		return lastModified;
	}

	/** Notes a change of the stored entries since the last look and tells the listeners. */
	static void check() {
		PlatformStore store = PlatformStore.get();
		Object stored = store.<String, Object>table(SETTINGS_TABLE).get(LAST_MODIFIED);
		Map<String, RegistryEntrySummary> changed = null;
		synchronized (CACHE) {
			if (CACHE.seenValues != null && (stored == null || stored.equals(CACHE.seenModified))) {
				return;
			}
			Map<String, String> values = new HashMap<String, String>();
			for (RegistryEntrySummary summary : store.<String, RegistryEntrySummary>table(Registry.TABLE).values()) {
				values.put(summary.getPath(), summary.getValue());
			}
			if (CACHE.seenValues == null) {
				CACHE.seenValues = values;
				CACHE.seenModified = (Long) stored;
				if (stored != null) {
					CACHE.lastModified = new Date(((Long) stored).longValue());
				}
				return;
			}
			changed = new HashMap<String, RegistryEntrySummary>();
			Map<String, RegistryEntrySummary> entries = store.table(Registry.TABLE);
			for (Map.Entry<String, String> value : values.entrySet()) {
				String old = CACHE.seenValues.get(value.getKey());
				if (!CACHE.seenValues.containsKey(value.getKey()) || (old == null ? value.getValue() != null : !old.equals(value.getValue()))) {
					changed.put(value.getKey(), entries.get(value.getKey()));
				}
			}
			for (String path : CACHE.seenValues.keySet()) {
				if (!values.containsKey(path)) {
					changed.put(path, null);
				}
			}
			CACHE.seenValues = values;
			CACHE.seenModified = (Long) stored;
			CACHE.lastModified = new Date(((Long) stored).longValue());
		}
		List<IRegistryListener> listeners;
		synchronized (LISTENERS) {
			listeners = new ArrayList<IRegistryListener>(LISTENERS);
		}
		RegistryEvent event = new RegistryEvent(changed);
		for (IRegistryListener listener : listeners) {
			listener.processEvent(event);
		}
	}
}
