/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class MemberAlreadyExistException extends Exception {
	public MemberAlreadyExistException() {
	}

	public MemberAlreadyExistException(String message) {
		super(message);
	}

	public MemberAlreadyExistException(String message, Throwable cause) {
		super(message, cause);
	}

	public MemberAlreadyExistException(Throwable cause) {
		super(cause);
	}
}
