/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import java.util.List;

public class TriggerException extends OpenpagesRuntimeException {
	private static final long serialVersionUID = 1L;
	/** The code of a trigger's own message: its error string shows the message, parameter {0}. */
	public static final int TRIGGER_ERROR = -16000;


	public TriggerException(ErrorMessage errorMessage, List parameters, Throwable originalCause) {
		super(null, errorMessage, null, parameters, originalCause);
	}
}
