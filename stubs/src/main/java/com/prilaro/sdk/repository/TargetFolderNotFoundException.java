/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class TargetFolderNotFoundException extends Exception {
	public TargetFolderNotFoundException() {
	}

	public TargetFolderNotFoundException(String message) {
		super(message);
	}

	public TargetFolderNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public TargetFolderNotFoundException(Throwable cause) {
		super(cause);
	}
}
