/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;

public class ObjectNameUtil {
	public static Object assembleResourceName(String arg0) {
		throw new UnsupportedOperationException();
	}

	public static String generateAutoName(String arg0, Resource arg1, int arg2, OpenpagesSession arg3) {
		throw new UnsupportedOperationException();
	}

	public static Object generateAutoName(String arg0, String arg1, int arg2, OpenpagesSession arg3) {
		throw new UnsupportedOperationException();
	}

	public static String generateAutoName(String arg0, Resource arg1, int arg2, String arg3, OpenpagesSession arg4) {
		throw new UnsupportedOperationException();
	}

	public static boolean isAutoNameEditable(String arg0) {
		throw new UnsupportedOperationException();
	}

	public static boolean isAutoNamed(String arg0, int arg1) {
		throw new UnsupportedOperationException();
	}
}
