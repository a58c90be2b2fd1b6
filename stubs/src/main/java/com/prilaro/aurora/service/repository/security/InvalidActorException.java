/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.security;

public class InvalidActorException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidActorException() {
	}

	public InvalidActorException(String message) {
		super(message);
	}

	public InvalidActorException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidActorException(Throwable cause) {
		super(cause);
	}
}
