/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata.dependency;

public class DependencyNotFoundException extends Exception {
	public DependencyNotFoundException() {
	}

	public DependencyNotFoundException(String message) {
		super(message);
	}

	public DependencyNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public DependencyNotFoundException(Throwable cause) {
		super(cause);
	}
}
