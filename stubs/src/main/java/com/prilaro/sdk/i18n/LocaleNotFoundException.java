/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class LocaleNotFoundException extends Exception {
	public LocaleNotFoundException() {
	}

	public LocaleNotFoundException(String message) {
		super(message);
	}

	public LocaleNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public LocaleNotFoundException(Throwable cause) {
		super(cause);
	}
}
