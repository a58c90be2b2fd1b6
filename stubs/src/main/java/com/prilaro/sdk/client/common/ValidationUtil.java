/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.common;

import java.nio.charset.StandardCharsets;

public class ValidationUtil {
	public static int getEncodedStringLength(String value) {
		return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
	}

	public static boolean isValidLength(String value, int maxLength) {
		return getEncodedStringLength(value) <= maxLength;
	}

	public static boolean isValidLength(String value, int minLength, int maxCharacters, int maxEncodedLength) {
		int length = value == null ? 0 : value.length();
		return length >= minLength && length <= maxCharacters && getEncodedStringLength(value) <= maxEncodedLength;
	}

	public static boolean isValidInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isValidInteger(Integer value) {
		return value != null;
	}

	public static boolean isValidDouble(Double value) {
		return value != null && !value.isNaN() && !value.isInfinite();
	}

	/** A name of one folder level: not blank, without path separators or control characters. */
	public static boolean isFileNameValid(String name) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '/' || c == '\\' || c < ' ') {
				return false;
			}
		}
		return true;
	}

	public static boolean isFolderNameValid(String name) {
		return isFileNameValid(name);
	}

	public static boolean isUploadFileNameValid(String name) {
		return isFileNameValid(name);
	}

	/**
	 * In this stub the actor, user and system name checks always throw
	 * UnsupportedOperationException, unlike the platform's methods, which return a result.
	 */
	public static boolean isActorNameValid(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isActorNameReserved(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isUserNameValid(String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean isValidSystemName(String name) {
		throw new UnsupportedOperationException();
	}
}
