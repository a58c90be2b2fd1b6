/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.OpenpagesException;
import java.util.Arrays;

public class InvalidPropertyException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public InvalidPropertyException(AuroraAccessToken token, int code, String errorNumber, String propertyLabel, Throwable originalCause) {
		super(token, ErrorMessageCache.getMessage(code), errorNumber, Arrays.asList(new Object[] {propertyLabel}), originalCause);
	}

	public InvalidPropertyException(AuroraAccessToken token, ErrorMessage errorMessage, String propertyLabel, Object minimum, Object maximum, Throwable originalCause) {
		super(token, errorMessage, null, Arrays.asList(new Object[] {propertyLabel, minimum, maximum}), originalCause);
	}
}
