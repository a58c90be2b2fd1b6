/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.OpenpagesException;
import java.util.List;

public class MoveException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public MoveException(int code, List parameters) {
		super(null, ErrorMessageCache.getMessage(code), null, parameters, null);
	}
}
