/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.OpenpagesException;

public class FileTypeNotFoundException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public FileTypeNotFoundException() {
		super(null, new com.prilaro.sdk.common.ErrorMessage(new com.prilaro.sdk.common.ErrorMessageId(-1105), null), null, null);
	}
}
