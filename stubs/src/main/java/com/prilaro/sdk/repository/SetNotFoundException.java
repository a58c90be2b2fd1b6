/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class SetNotFoundException extends Exception {
	public SetNotFoundException() {
	}

	public SetNotFoundException(String message) {
		super(message);
	}

	public SetNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public SetNotFoundException(Throwable cause) {
		super(cause);
	}
}
