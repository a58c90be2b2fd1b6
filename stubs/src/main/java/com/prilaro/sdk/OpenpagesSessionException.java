/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

public class OpenpagesSessionException extends Exception {
	public OpenpagesSessionException() {
	}

	public OpenpagesSessionException(String message) {
		super(message);
	}

	public OpenpagesSessionException(String message, Throwable cause) {
		super(message, cause);
	}

	public OpenpagesSessionException(Throwable cause) {
		super(cause);
	}
}
