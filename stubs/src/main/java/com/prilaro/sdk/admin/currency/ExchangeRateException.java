/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.OpenpagesException;
import java.util.List;

public class ExchangeRateException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public ExchangeRateException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, Throwable originalCause) {
		super(token, errorMessage, errorNumber, originalCause);
	}

	public ExchangeRateException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, List parameters, Throwable originalCause) {
		super(token, errorMessage, errorNumber, parameters, originalCause);
	}
}
