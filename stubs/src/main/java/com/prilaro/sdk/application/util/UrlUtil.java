/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import java.util.Map;

public class UrlUtil {
	public static Object assembleQueryString(Map<String,String> arg0) {
		throw new UnsupportedOperationException();
	}

	public static Object extractParameter(String arg0, String arg1) {
		throw new UnsupportedOperationException();
	}
}
