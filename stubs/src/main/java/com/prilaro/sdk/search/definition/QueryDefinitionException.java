/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search.definition;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.OpenpagesException;
import java.util.List;

public class QueryDefinitionException extends OpenpagesException {
	private static final long serialVersionUID = 1L;


	public QueryDefinitionException(int code, String message, List parameters) {
		super(null, new ErrorMessage(new ErrorMessageId(code), message), null, parameters, null);
	}

	public QueryDefinitionException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, List parameters, Throwable originalCause) {
		super(token, errorMessage, errorNumber, parameters, originalCause);
	}
}
