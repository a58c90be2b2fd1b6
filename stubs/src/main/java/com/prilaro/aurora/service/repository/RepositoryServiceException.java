/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository;

public class RepositoryServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public RepositoryServiceException() {
	}

	public RepositoryServiceException(String message) {
		super(message);
	}

	public RepositoryServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public RepositoryServiceException(Throwable cause) {
		super(cause);
	}
}
