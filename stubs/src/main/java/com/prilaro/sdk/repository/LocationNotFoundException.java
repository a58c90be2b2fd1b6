/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class LocationNotFoundException extends Exception {
	public LocationNotFoundException() {
	}

	public LocationNotFoundException(String message) {
		super(message);
	}

	public LocationNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public LocationNotFoundException(Throwable cause) {
		super(cause);
	}
}
