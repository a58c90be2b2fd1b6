/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class PropertyTypeNotFoundException extends Exception {
	public PropertyTypeNotFoundException() {
	}

	public PropertyTypeNotFoundException(String message) {
		super(message);
	}

	public PropertyTypeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public PropertyTypeNotFoundException(Throwable cause) {
		super(cause);
	}
}
