/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.profile;

public class InvalidPropertyValueException extends Exception {
	public InvalidPropertyValueException() {
	}

	public InvalidPropertyValueException(String message) {
		super(message);
	}

	public InvalidPropertyValueException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidPropertyValueException(Throwable cause) {
		super(cause);
	}
}
