/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class FileTypeExistsException extends Exception {
	public FileTypeExistsException() {
	}

	public FileTypeExistsException(String message) {
		super(message);
	}

	public FileTypeExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileTypeExistsException(Throwable cause) {
		super(cause);
	}
}
