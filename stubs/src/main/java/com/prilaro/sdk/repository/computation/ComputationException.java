/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

public class ComputationException extends Exception {
	public ComputationException() {
	}

	public ComputationException(String message) {
		super(message);
	}

	public ComputationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ComputationException(Throwable cause) {
		super(cause);
	}
}
