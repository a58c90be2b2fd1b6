/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

public class ExchangeRateException extends Exception {
	public ExchangeRateException() {
	}

	public ExchangeRateException(String message) {
		super(message);
	}

	public ExchangeRateException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExchangeRateException(Throwable cause) {
		super(cause);
	}
}
