/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class EnumValNotFoundException extends Exception {
	public EnumValNotFoundException() {
	}

	public EnumValNotFoundException(String message) {
		super(message);
	}

	public EnumValNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public EnumValNotFoundException(Throwable cause) {
		super(cause);
	}
}
