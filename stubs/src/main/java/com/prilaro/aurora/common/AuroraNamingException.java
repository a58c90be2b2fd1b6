/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common;

public class AuroraNamingException extends Exception {
	private static final long serialVersionUID = 1L;

	public AuroraNamingException() {
	}

	public AuroraNamingException(String message) {
		super(message);
	}

	public AuroraNamingException(String message, Throwable cause) {
		super(message, cause);
	}

	public AuroraNamingException(Throwable cause) {
		super(cause);
	}
}
