/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.nio.charset.StandardCharsets;

public class ValidationUtil {

	/** Length of the string in UTF-8 bytes, as stored. */
	public static int getEncodedStringLength(String value) {
		return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
	}

	public static boolean isValidLength(String value, int maxLength) {
		return isValidLength(value, 0, maxLength, maxLength);
	}

	public static boolean isValidLength(String value, int minLength, int maxLength, int maxEncodedLength) {
		int length = value == null ? 0 : value.length();
		return length >= minLength && length <= maxLength && getEncodedStringLength(value) <= maxEncodedLength;
	}
}
