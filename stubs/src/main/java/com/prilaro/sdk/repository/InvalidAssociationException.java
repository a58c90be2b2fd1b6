/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class InvalidAssociationException extends Exception {
	public InvalidAssociationException() {
	}

	public InvalidAssociationException(String message) {
		super(message);
	}

	public InvalidAssociationException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidAssociationException(Throwable cause) {
		super(cause);
	}
}
