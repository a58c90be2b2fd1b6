/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi;

public class AuroraSessionException extends Exception {
	private static final long serialVersionUID = 1L;

	public AuroraSessionException() {
	}

	public AuroraSessionException(String message) {
		super(message);
	}

	public AuroraSessionException(String message, Throwable cause) {
		super(message, cause);
	}

	public AuroraSessionException(Throwable cause) {
		super(cause);
	}
}
