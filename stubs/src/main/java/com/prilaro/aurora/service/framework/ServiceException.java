/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework;

public class ServiceException extends Exception {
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
}
