/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class BundleTypeNotFoundException extends Exception {
	public BundleTypeNotFoundException() {
	}

	public BundleTypeNotFoundException(String message) {
		super(message);
	}

	public BundleTypeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public BundleTypeNotFoundException(Throwable cause) {
		super(cause);
	}
}
