/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.util;

public class StringUtil {

	public static boolean isGood(String value) {
		return value != null && value.trim().length() > 0;
	}
}
