/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class ResourceNameInvalidException extends Exception {
	public ResourceNameInvalidException() {
	}

	public ResourceNameInvalidException(String message) {
		super(message);
	}

	public ResourceNameInvalidException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResourceNameInvalidException(Throwable cause) {
		super(cause);
	}
}
