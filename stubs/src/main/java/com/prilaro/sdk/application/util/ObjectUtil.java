/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.OpenpagesSession;

public class ObjectUtil {
	public static Object getFileType(OpenpagesSession arg0) {
		throw new UnsupportedOperationException();
	}
}
