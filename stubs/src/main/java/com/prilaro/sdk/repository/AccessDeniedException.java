/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class AccessDeniedException extends Exception {
	public AccessDeniedException() {
	}

	public AccessDeniedException(String message) {
		super(message);
	}

	public AccessDeniedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AccessDeniedException(Throwable cause) {
		super(cause);
	}
}
