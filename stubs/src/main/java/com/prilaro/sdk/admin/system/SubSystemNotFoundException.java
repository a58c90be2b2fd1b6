/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.system;

public class SubSystemNotFoundException extends Exception {
	public SubSystemNotFoundException() {
	}

	public SubSystemNotFoundException(String message) {
		super(message);
	}

	public SubSystemNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public SubSystemNotFoundException(Throwable cause) {
		super(cause);
	}
}
