/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class FileTypeNotFoundException extends Exception {
	public FileTypeNotFoundException() {
	}

	public FileTypeNotFoundException(String message) {
		super(message);
	}

	public FileTypeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileTypeNotFoundException(Throwable cause) {
		super(cause);
	}
}
