/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.configuration;

public class ConfigValidationException extends Exception {
	public ConfigValidationException() {
	}

	public ConfigValidationException(String message) {
		super(message);
	}

	public ConfigValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigValidationException(Throwable cause) {
		super(cause);
	}
}
