/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

public class CurrencyAlreadyExistsException extends Exception {
	public CurrencyAlreadyExistsException() {
	}

	public CurrencyAlreadyExistsException(String message) {
		super(message);
	}

	public CurrencyAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public CurrencyAlreadyExistsException(Throwable cause) {
		super(cause);
	}
}
