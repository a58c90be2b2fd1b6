/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class NotUpToDateException extends Exception {
	public NotUpToDateException() {
	}

	public NotUpToDateException(String message) {
		super(message);
	}

	public NotUpToDateException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotUpToDateException(Throwable cause) {
		super(cause);
	}
}
