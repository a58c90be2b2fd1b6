/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata.dependency;

import com.prilaro.sdk.common.OpenpagesException;

public class DependencyNotFoundException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	public DependencyNotFoundException() {
		super(null, new com.prilaro.sdk.common.ErrorMessage(new com.prilaro.sdk.common.ErrorMessageId(-1106), null), null, null);
	}
}
