/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import java.util.List;

public class OpenpagesException extends Exception implements IOpenpagesException {
	private static final long serialVersionUID = 1L;


	private final AuroraAccessToken token;
	private final ErrorMessage errorMessage;
	private final String errorNumber;
	private final List parameters;
	private final Throwable originalCause;

	public OpenpagesException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, List parameters, Throwable originalCause) {
		super(errorMessage == null ? null : errorMessage.getExceptionText(), originalCause);
		this.token = token;
		this.errorMessage = errorMessage;
		this.errorNumber = errorNumber;
		this.parameters = parameters;
		this.originalCause = originalCause;
	}

	public OpenpagesException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, Throwable originalCause) {
		this(token, errorMessage, errorNumber, null, originalCause);
	}

	public ErrorMessage getErrorMessage() {
		return errorMessage;
	}

	public int getCode() {
		return errorMessage == null || errorMessage.getErrorId() == null ? 0 : (int) errorMessage.getErrorId().getId();
	}

	public String getCodeString() {
		return OpenpagesException.getErrorCodeString(getCode());
	}

	public String getErrorNumber() {
		return errorNumber;
	}

	public int getLevel() {
		return 0;
	}

	public Throwable getOriginalCause() {
		return originalCause;
	}

	public List getParameters() {
		return parameters;
	}

	public static String getErrorCodeString(int code) {
		return "OP-" + Math.abs(code);
	}
}
