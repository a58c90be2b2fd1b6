/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

public class SearchUtil {

	/** The value with the user's wildcard character replaced by the search wildcard '%'. */
	public static String replaceWildcard(String value, char wildcard) {
		return value == null ? null : value.replace(wildcard, '%');
	}
}
