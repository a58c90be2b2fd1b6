/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class OpenpagesException extends Exception {
	public OpenpagesException() {
	}

	public OpenpagesException(String message) {
		super(message);
	}

	public OpenpagesException(String message, Throwable cause) {
		super(message, cause);
	}

	public OpenpagesException(Throwable cause) {
		super(cause);
	}
}
