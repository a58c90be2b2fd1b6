/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class ActorAclAlreadyExistException extends Exception {
	public ActorAclAlreadyExistException() {
	}

	public ActorAclAlreadyExistException(String message) {
		super(message);
	}

	public ActorAclAlreadyExistException(String message, Throwable cause) {
		super(message, cause);
	}

	public ActorAclAlreadyExistException(Throwable cause) {
		super(cause);
	}
}
