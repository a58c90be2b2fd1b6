/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class OPTransactionException extends Exception {
	public OPTransactionException() {
	}

	public OPTransactionException(String message) {
		super(message);
	}

	public OPTransactionException(String message, Throwable cause) {
		super(message, cause);
	}

	public OPTransactionException(Throwable cause) {
		super(cause);
	}
}
