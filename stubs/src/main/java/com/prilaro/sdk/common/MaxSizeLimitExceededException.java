/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class MaxSizeLimitExceededException extends Exception {
	public MaxSizeLimitExceededException() {
	}

	public MaxSizeLimitExceededException(String message) {
		super(message);
	}

	public MaxSizeLimitExceededException(String message, Throwable cause) {
		super(message, cause);
	}

	public MaxSizeLimitExceededException(Throwable cause) {
		super(cause);
	}
}
