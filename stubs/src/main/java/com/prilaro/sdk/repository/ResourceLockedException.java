/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class ResourceLockedException extends Exception {
	public ResourceLockedException() {
	}

	public ResourceLockedException(String message) {
		super(message);
	}

	public ResourceLockedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResourceLockedException(Throwable cause) {
		super(cause);
	}
}
