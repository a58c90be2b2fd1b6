/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

public class OpenpagesLoginException extends Exception {
	public OpenpagesLoginException() {
	}

	public OpenpagesLoginException(String message) {
		super(message);
	}

	public OpenpagesLoginException(String message, Throwable cause) {
		super(message, cause);
	}

	public OpenpagesLoginException(Throwable cause) {
		super(cause);
	}
}
