/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

public class OpenpagesServiceException extends Exception {
	public OpenpagesServiceException() {
	}

	public OpenpagesServiceException(String message) {
		super(message);
	}

	public OpenpagesServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public OpenpagesServiceException(Throwable cause) {
		super(cause);
	}
}
