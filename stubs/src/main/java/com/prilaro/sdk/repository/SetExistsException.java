/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class SetExistsException extends Exception {
	public SetExistsException() {
	}

	public SetExistsException(String message) {
		super(message);
	}

	public SetExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public SetExistsException(Throwable cause) {
		super(cause);
	}
}
