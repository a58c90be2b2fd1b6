/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.cache;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import java.util.List;

/**
 * Unchecked: the project both declares it on methods whose callers do not handle it and catches
 * it, alone and beside the session and service exceptions, where nothing declares it.
 */
public class CacheException extends OpenpagesRuntimeException {
	private static final long serialVersionUID = 1L;

	public CacheException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, List parameters, Throwable originalCause) {
		super(token, errorMessage, errorNumber, parameters, originalCause);
	}
}
