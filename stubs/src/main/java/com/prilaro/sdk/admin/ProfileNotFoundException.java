/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

public class ProfileNotFoundException extends Exception {
	public ProfileNotFoundException() {
	}

	public ProfileNotFoundException(String message) {
		super(message);
	}

	public ProfileNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProfileNotFoundException(Throwable cause) {
		super(cause);
	}
}
