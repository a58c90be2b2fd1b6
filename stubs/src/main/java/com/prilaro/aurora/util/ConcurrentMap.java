/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/** A map whose every access is synchronized on the map it wraps. */
public class ConcurrentMap<T, U> implements Map<T, U> {

	private final Map<T, U> map;

	public ConcurrentMap(Map<T, U> map) {
		this.map = map;
	}

	public int size() { synchronized (map) { return map.size(); } }
	public boolean isEmpty() { synchronized (map) { return map.isEmpty(); } }
	public boolean containsKey(Object key) { synchronized (map) { return map.containsKey(key); } }
	public boolean containsValue(Object value) { synchronized (map) { return map.containsValue(value); } }
	public U get(Object key) { synchronized (map) { return map.get(key); } }
	public U put(T key, U value) { synchronized (map) { return map.put(key, value); } }
	public U remove(Object key) { synchronized (map) { return map.remove(key); } }
	public void putAll(Map<? extends T, ? extends U> m) { synchronized (map) { map.putAll(m); } }
	public void clear() { synchronized (map) { map.clear(); } }

	/** Copies, so that callers can iterate while others change the map. */
	public Set<T> keySet() { synchronized (map) { return new java.util.HashSet<T>(map.keySet()); } }
	public Collection<U> values() { synchronized (map) { return new java.util.ArrayList<U>(map.values()); } }
	public Set<Map.Entry<T, U>> entrySet() { synchronized (map) { return new java.util.HashSet<Map.Entry<T, U>>(map.entrySet()); } }
}
