/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class NullArgumentException extends Exception {
	public NullArgumentException() {
	}

	public NullArgumentException(String message) {
		super(message);
	}

	public NullArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public NullArgumentException(Throwable cause) {
		super(cause);
	}
}
