/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

public class PublishReportException extends Exception {
	public PublishReportException() {
	}

	public PublishReportException(String message) {
		super(message);
	}

	public PublishReportException(String message, Throwable cause) {
		super(message, cause);
	}

	public PublishReportException(Throwable cause) {
		super(cause);
	}
}
