/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.cache;

public class CacheException extends Exception {
	public CacheException() {
	}

	public CacheException(String message) {
		super(message);
	}

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}

	public CacheException(Throwable cause) {
		super(cause);
	}
}
