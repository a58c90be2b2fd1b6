/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;

public class ErrorMessageCache {
	public static ErrorMessage getMessage(int messageId) {
		throw new UnsupportedOperationException();
	}

	public static ErrorMessage getMessage(ErrorMessageId messageId) {
		throw new UnsupportedOperationException();
	}
}
