/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.util.UUID;

public class ErrorHandlingUtil {

	/** A number to quote in a log entry and the message the user sees, unique per call. */
	public static String getUniqueErrorNumber() {
		return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE, 36).toUpperCase();
	}
}
