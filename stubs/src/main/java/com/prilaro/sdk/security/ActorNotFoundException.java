/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class ActorNotFoundException extends Exception {
	public ActorNotFoundException() {
	}

	public ActorNotFoundException(String message) {
		super(message);
	}

	public ActorNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ActorNotFoundException(Throwable cause) {
		super(cause);
	}
}
