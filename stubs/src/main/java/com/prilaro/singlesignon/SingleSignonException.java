/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.singlesignon;

public class SingleSignonException extends Exception {
	private static final long serialVersionUID = 1L;

	public SingleSignonException() {
	}

	public SingleSignonException(String message) {
		super(message);
	}

	public SingleSignonException(String message, Throwable cause) {
		super(message, cause);
	}

	public SingleSignonException(Throwable cause) {
		super(cause);
	}
}
