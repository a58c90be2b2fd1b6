/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

public class CurrencyNotFoundException extends Exception {
	public CurrencyNotFoundException() {
	}

	public CurrencyNotFoundException(String message) {
		super(message);
	}

	public CurrencyNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public CurrencyNotFoundException(Throwable cause) {
		super(cause);
	}
}
