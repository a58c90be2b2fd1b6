/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage.validate;

public class HomePageValidationError extends Exception {
	public HomePageValidationError() {
	}

	public HomePageValidationError(String message) {
		super(message);
	}

	public HomePageValidationError(String message, Throwable cause) {
		super(message, cause);
	}

	public HomePageValidationError(Throwable cause) {
		super(cause);
	}
}
