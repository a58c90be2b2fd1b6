/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.io.Serializable;

public class ErrorMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ErrorMessageId errorId;
	private final String exceptionText;

	public ErrorMessage(ErrorMessageId errorId, String exceptionText) {
		this.errorId = errorId;
		this.exceptionText = exceptionText;
	}

	public ErrorMessageId getErrorId() {
		return errorId;
	}

	public String getExceptionText() {
		return exceptionText;
	}
}
