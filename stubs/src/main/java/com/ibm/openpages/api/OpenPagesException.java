/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api;

public class OpenPagesException extends Exception {
	public OpenPagesException() {
	}

	public OpenPagesException(String message) {
		super(message);
	}

	public OpenPagesException(String message, Throwable cause) {
		super(message, cause);
	}

	public OpenPagesException(Throwable cause) {
		super(cause);
	}
}
