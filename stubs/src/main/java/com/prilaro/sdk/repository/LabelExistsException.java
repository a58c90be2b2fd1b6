/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class LabelExistsException extends Exception {
	public LabelExistsException() {
	}

	public LabelExistsException(String message) {
		super(message);
	}

	public LabelExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public LabelExistsException(Throwable cause) {
		super(cause);
	}
}
