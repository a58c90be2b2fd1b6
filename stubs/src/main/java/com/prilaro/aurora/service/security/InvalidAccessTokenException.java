/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.security;

public class InvalidAccessTokenException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidAccessTokenException() {
	}

	public InvalidAccessTokenException(String message) {
		super(message);
	}

	public InvalidAccessTokenException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidAccessTokenException(Throwable cause) {
		super(cause);
	}
}
