/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.system;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ObjectNotFoundException;

public class SubSystemNotFoundException extends ObjectNotFoundException {
	private static final long serialVersionUID = 1L;

	public SubSystemNotFoundException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, Throwable originalCause) {
		super(token, errorMessage, errorNumber, originalCause);
	}
}
