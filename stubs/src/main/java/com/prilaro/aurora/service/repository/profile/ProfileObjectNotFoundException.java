/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.profile;

public class ProfileObjectNotFoundException extends Exception {
	public ProfileObjectNotFoundException() {
	}

	public ProfileObjectNotFoundException(String message) {
		super(message);
	}

	public ProfileObjectNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProfileObjectNotFoundException(Throwable cause) {
		super(cause);
	}
}
