/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class ContentTypeNotFoundException extends Exception {
	public ContentTypeNotFoundException() {
	}

	public ContentTypeNotFoundException(String message) {
		super(message);
	}

	public ContentTypeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ContentTypeNotFoundException(Throwable cause) {
		super(cause);
	}
}
