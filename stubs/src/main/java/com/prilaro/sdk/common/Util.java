/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.util.List;
import java.util.Map;

public class Util {

	public static String escapeSingleQuotesForFormatter(String message) {
		return message == null ? null : message.replace("'", "''");
	}

	public static Map putItems(Map items, List changedItems) {
		throw new UnsupportedOperationException();
	}

	public static void sortItems(Map items, List orderedItems) {
		throw new UnsupportedOperationException();
	}
}
