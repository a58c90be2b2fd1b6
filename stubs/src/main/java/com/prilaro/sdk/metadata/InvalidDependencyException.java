/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.OpenpagesException;
import java.util.List;

public class InvalidDependencyException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	private final int code;

	public InvalidDependencyException(int code, List parameters) {
		super(null, null, null, parameters, null);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
