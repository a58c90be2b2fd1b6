/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

public class ProfileExistsException extends Exception {
	public ProfileExistsException() {
	}

	public ProfileExistsException(String message) {
		super(message);
	}

	public ProfileExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProfileExistsException(Throwable cause) {
		super(cause);
	}
}
