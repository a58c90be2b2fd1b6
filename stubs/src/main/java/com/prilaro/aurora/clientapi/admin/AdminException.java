/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.admin;

public class AdminException extends Exception {
	private static final long serialVersionUID = 1L;

	public AdminException() {
	}

	public AdminException(String message) {
		super(message);
	}

	public AdminException(String message, Throwable cause) {
		super(message, cause);
	}

	public AdminException(Throwable cause) {
		super(cause);
	}
}
