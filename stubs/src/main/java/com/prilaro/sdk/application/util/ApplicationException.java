/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

public class ApplicationException extends Exception {
	public ApplicationException() {
	}

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationException(Throwable cause) {
		super(cause);
	}
}
