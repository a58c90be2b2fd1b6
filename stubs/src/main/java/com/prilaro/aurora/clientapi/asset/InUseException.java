/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.asset;

public class InUseException extends Exception {
	private static final long serialVersionUID = 1L;

	public InUseException() {
	}

	public InUseException(String message) {
		super(message);
	}

	public InUseException(String message, Throwable cause) {
		super(message, cause);
	}

	public InUseException(Throwable cause) {
		super(cause);
	}
}
