/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class ActorAlreadyExistException extends Exception {
	public ActorAlreadyExistException() {
	}

	public ActorAlreadyExistException(String message) {
		super(message);
	}

	public ActorAlreadyExistException(String message, Throwable cause) {
		super(message, cause);
	}

	public ActorAlreadyExistException(Throwable cause) {
		super(cause);
	}
}
