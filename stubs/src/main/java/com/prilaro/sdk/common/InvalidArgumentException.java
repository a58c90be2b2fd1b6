/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class InvalidArgumentException extends Exception {
	public InvalidArgumentException() {
	}

	public InvalidArgumentException(String message) {
		super(message);
	}

	public InvalidArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidArgumentException(Throwable cause) {
		super(cause);
	}
}
