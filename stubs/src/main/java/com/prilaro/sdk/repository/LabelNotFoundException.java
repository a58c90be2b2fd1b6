/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class LabelNotFoundException extends Exception {
	public LabelNotFoundException() {
	}

	public LabelNotFoundException(String message) {
		super(message);
	}

	public LabelNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public LabelNotFoundException(Throwable cause) {
		super(cause);
	}
}
