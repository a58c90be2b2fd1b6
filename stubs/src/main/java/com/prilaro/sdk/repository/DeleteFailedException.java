/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.OpenpagesException;
import java.util.List;

public class DeleteFailedException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public DeleteFailedException(AuroraAccessToken token, int code, String errorNumber, List parameters) {
		super(token, ErrorMessageCache.getMessage(code), errorNumber, parameters, null);
	}
}
