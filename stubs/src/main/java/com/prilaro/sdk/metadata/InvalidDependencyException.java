/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class InvalidDependencyException extends Exception {
	public InvalidDependencyException() {
	}

	public InvalidDependencyException(String message) {
		super(message);
	}

	public InvalidDependencyException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidDependencyException(Throwable cause) {
		super(cause);
	}
}
