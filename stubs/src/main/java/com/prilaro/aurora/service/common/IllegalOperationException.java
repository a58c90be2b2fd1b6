/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.common;

public class IllegalOperationException extends Exception {
	public IllegalOperationException() {
	}

	public IllegalOperationException(String message) {
		super(message);
	}

	public IllegalOperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalOperationException(Throwable cause) {
		super(cause);
	}
}
