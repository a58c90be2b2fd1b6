/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most the given number of entries; the least recently used entry goes first.
 */
public class CacheManager {
	private final Map<String, Object> entries;

	public CacheManager(final int capacity) {
		entries = Collections.synchronizedMap(new LinkedHashMap<String, Object>(16, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
				return size() > capacity;
			}
		});
	}

	public Object get(String key) {
		return entries.get(key);
	}

	public void put(String key, Object value) {
		entries.put(key, value);
	}

	public void remove(String key) {
		entries.remove(key);
	}
}
