/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class IOpenpagesException extends Exception {
	public IOpenpagesException() {
	}

	public IOpenpagesException(String message) {
		super(message);
	}

	public IOpenpagesException(String message, Throwable cause) {
		super(message, cause);
	}

	public IOpenpagesException(Throwable cause) {
		super(cause);
	}
}
