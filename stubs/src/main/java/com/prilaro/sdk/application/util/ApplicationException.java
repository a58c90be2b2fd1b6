/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.OpenpagesException;
import java.util.ArrayList;
import java.util.List;

public class ApplicationException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public ApplicationException(int code) {
		this(code, new ArrayList());
	}

	public ApplicationException(int code, List parameters) {
		super(null, ErrorMessageCache.getMessage(code), null, parameters, null);
	}
}
