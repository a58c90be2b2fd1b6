/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class InvalidPropertyException extends Exception {
	public InvalidPropertyException() {
	}

	public InvalidPropertyException(String message) {
		super(message);
	}

	public InvalidPropertyException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidPropertyException(Throwable cause) {
		super(cause);
	}
}
