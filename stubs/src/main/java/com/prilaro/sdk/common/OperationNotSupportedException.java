/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import java.util.List;

public class OperationNotSupportedException extends OpenpagesRuntimeException {
	private static final long serialVersionUID = 1L;


	public OperationNotSupportedException() {
		super(null, null, null, null, null);
	}

	public OperationNotSupportedException(int code) {
		super(null, new ErrorMessage(new ErrorMessageId(code), null), null, null, null);
	}

	public OperationNotSupportedException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, List parameters, Throwable originalCause) {
		super(token, errorMessage, errorNumber, parameters, originalCause);
	}

	public OperationNotSupportedException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, Throwable originalCause) {
		super(token, errorMessage, errorNumber, originalCause);
	}
}
