/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import java.util.List;

public class NullArgumentException extends OpenpagesRuntimeException {
	private static final long serialVersionUID = 1L;


	public NullArgumentException(int code) {
		super(null, new ErrorMessage(new ErrorMessageId(code), null), null, null, null);
	}

	public NullArgumentException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, List parameters, Throwable originalCause) {
		super(token, errorMessage, errorNumber, parameters, originalCause);
	}

	public NullArgumentException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, Throwable originalCause) {
		super(token, errorMessage, errorNumber, originalCause);
	}
}
