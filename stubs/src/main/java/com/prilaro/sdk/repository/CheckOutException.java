/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class CheckOutException extends Exception {
	public CheckOutException() {
	}

	public CheckOutException(String message) {
		super(message);
	}

	public CheckOutException(String message, Throwable cause) {
		super(message, cause);
	}

	public CheckOutException(Throwable cause) {
		super(cause);
	}
}
