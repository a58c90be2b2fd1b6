/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class MoveException extends Exception {
	public MoveException() {
	}

	public MoveException(String message) {
		super(message);
	}

	public MoveException(String message, Throwable cause) {
		super(message, cause);
	}

	public MoveException(Throwable cause) {
		super(cause);
	}
}
