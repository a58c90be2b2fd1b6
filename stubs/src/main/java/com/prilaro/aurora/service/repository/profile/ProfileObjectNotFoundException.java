/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.profile;

public class ProfileObjectNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;


	private int errorCode;

	public ProfileObjectNotFoundException() {
	}

	public ProfileObjectNotFoundException(String message) {
		super(message);
	}

	public ProfileObjectNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProfileObjectNotFoundException(Throwable cause) {
		super(cause);
	}

	public ProfileObjectNotFoundException(int errorCode) {
		super("Error " + errorCode);
		this.errorCode = errorCode;
	}

	public ProfileObjectNotFoundException(int errorCode, Throwable cause) {
		super("Error " + errorCode, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
