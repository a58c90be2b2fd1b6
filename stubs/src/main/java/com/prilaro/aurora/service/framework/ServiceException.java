/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework;

public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;


	private int errorCode;

	public ServiceException() {
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}

	public ServiceException(int errorCode) {
		super("Error " + errorCode);
		this.errorCode = errorCode;
	}

	public ServiceException(int errorCode, Throwable cause) {
		super("Error " + errorCode, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** The exception that caused this one, or null. */
	public Throwable getOriginalCause() {
		return getCause();
	}
}
