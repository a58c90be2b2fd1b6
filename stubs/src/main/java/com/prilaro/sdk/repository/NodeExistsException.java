/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class NodeExistsException extends Exception {
	public NodeExistsException() {
	}

	public NodeExistsException(String message) {
		super(message);
	}

	public NodeExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public NodeExistsException(Throwable cause) {
		super(cause);
	}
}
