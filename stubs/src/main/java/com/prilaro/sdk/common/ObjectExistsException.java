/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class ObjectExistsException extends Exception {
	public ObjectExistsException() {
	}

	public ObjectExistsException(String message) {
		super(message);
	}

	public ObjectExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public ObjectExistsException(Throwable cause) {
		super(cause);
	}
}
