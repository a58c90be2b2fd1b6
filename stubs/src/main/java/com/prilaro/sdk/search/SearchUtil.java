/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

public class SearchUtil {

	public static String replaceWildcard(String value, char wildcard) {
		throw new UnsupportedOperationException();
	}
}
