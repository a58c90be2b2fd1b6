/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common.validation;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import java.util.List;

public class ValidationException extends OpenpagesRuntimeException {
	private static final long serialVersionUID = 1L;


	public ValidationException(int code, String parameter) {
		super(null, new ErrorMessage(new ErrorMessageId(code), null), null, java.util.Collections.singletonList(parameter), null);
	}

	public ValidationException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, List parameters, Throwable originalCause) {
		super(token, errorMessage, errorNumber, parameters, originalCause);
	}

	public ValidationException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, Throwable originalCause) {
		super(token, errorMessage, errorNumber, originalCause);
	}
}
