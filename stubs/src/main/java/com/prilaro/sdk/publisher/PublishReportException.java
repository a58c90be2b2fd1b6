/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.OpenpagesException;
import java.util.List;

public class PublishReportException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public PublishReportException(int code, List parameters) {
		super(null, ErrorMessageCache.getMessage(code), null, parameters, null);
	}
}
