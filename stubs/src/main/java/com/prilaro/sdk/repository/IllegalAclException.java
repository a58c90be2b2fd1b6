/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class IllegalAclException extends Exception {
	public IllegalAclException() {
	}

	public IllegalAclException(String message) {
		super(message);
	}

	public IllegalAclException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalAclException(Throwable cause) {
		super(cause);
	}
}
