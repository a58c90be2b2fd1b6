/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common;

public class GenericRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public GenericRuntimeException() {
	}

	public GenericRuntimeException(String message) {
		super(message);
	}

	public GenericRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public GenericRuntimeException(Throwable cause) {
		super(cause);
	}
}
