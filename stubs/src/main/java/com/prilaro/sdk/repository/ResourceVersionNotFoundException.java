/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class ResourceVersionNotFoundException extends Exception {
	public ResourceVersionNotFoundException() {
	}

	public ResourceVersionNotFoundException(String message) {
		super(message);
	}

	public ResourceVersionNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResourceVersionNotFoundException(Throwable cause) {
		super(cause);
	}
}
