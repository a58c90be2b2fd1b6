/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class DeleteFailedException extends Exception {
	public DeleteFailedException() {
	}

	public DeleteFailedException(String message) {
		super(message);
	}

	public DeleteFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public DeleteFailedException(Throwable cause) {
		super(cause);
	}
}
