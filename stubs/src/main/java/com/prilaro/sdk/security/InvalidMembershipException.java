/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class InvalidMembershipException extends Exception {
	public InvalidMembershipException() {
	}

	public InvalidMembershipException(String message) {
		super(message);
	}

	public InvalidMembershipException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidMembershipException(Throwable cause) {
		super(cause);
	}
}
