/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class ResourceExistsException extends Exception {
	public ResourceExistsException() {
	}

	public ResourceExistsException(String message) {
		super(message);
	}

	public ResourceExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResourceExistsException(Throwable cause) {
		super(cause);
	}
}
