/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

public class OpenpagesExceptionInfo {

	public static String getOriginalErrorNumber(Throwable cause) {
		return cause instanceof IOpenpagesException ? ((IOpenpagesException) cause).getErrorNumber() : null;
	}
}
