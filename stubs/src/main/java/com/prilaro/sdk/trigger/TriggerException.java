/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import java.util.List;

public class TriggerException extends OpenpagesRuntimeException {
	private static final long serialVersionUID = 1L;


	public TriggerException(ErrorMessage errorMessage, List parameters, Throwable originalCause) {
		super(null, errorMessage, null, parameters, originalCause);
	}
}
