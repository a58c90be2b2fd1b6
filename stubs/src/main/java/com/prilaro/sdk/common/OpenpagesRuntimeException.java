/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class OpenpagesRuntimeException extends Exception {
	public OpenpagesRuntimeException() {
	}

	public OpenpagesRuntimeException(String message) {
		super(message);
	}

	public OpenpagesRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public OpenpagesRuntimeException(Throwable cause) {
		super(cause);
	}
}
