/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.rls;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.OpenpagesException;

public class RLSRuleException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public RLSRuleException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, Throwable originalCause) {
		super(token, errorMessage, errorNumber, originalCause);
	}

	public RLSRuleException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, java.util.List parameters,
			Throwable originalCause) {
		super(token, errorMessage, errorNumber, parameters, originalCause);
	}
}
