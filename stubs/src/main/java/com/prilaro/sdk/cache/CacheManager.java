/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.cache;

import java.util.List;

public class CacheManager {
	public CacheManager(int arg0) {
	}

	public Object get(String arg0) {
		throw new UnsupportedOperationException();
	}

	public void put(String arg0, List arg1) {
		throw new UnsupportedOperationException();
	}

	public void put(String arg0, Object arg1) {
		throw new UnsupportedOperationException();
	}
}
