/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.nio.charset.StandardCharsets;

public class ValidationUtil {

	public static int getEncodedStringLength(String value) {
		return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
	}

	public static boolean isValidLength(String value, int maxEncodedLength) {
		return getEncodedStringLength(value) <= maxEncodedLength;
	}

	public static boolean isValidLength(String value, int minLength, int maxLength, int maxEncodedLength) {
		int length = value == null ? 0 : value.length();
		return length >= minLength && length <= maxLength && getEncodedStringLength(value) <= maxEncodedLength;
	}

	public static boolean isValidDouble(Double value) {
		return value != null && !value.isNaN() && !value.isInfinite();
	}

	public static boolean isValidInteger(Integer value) {
		return value != null;
	}

	public static boolean isActorNameReserved(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isActorNameValid(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isFileNameValid(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isFolderNameValid(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isUploadFileNameValid(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isUserNameValid(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isValidSystemName(String name) {
		throw new UnsupportedOperationException();
	}
}
