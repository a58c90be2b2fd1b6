/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class OperationNotSupportedException extends Exception {
	public OperationNotSupportedException() {
	}

	public OperationNotSupportedException(String message) {
		super(message);
	}

	public OperationNotSupportedException(String message, Throwable cause) {
		super(message, cause);
	}

	public OperationNotSupportedException(Throwable cause) {
		super(cause);
	}
}
