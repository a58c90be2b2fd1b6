/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.nio.charset.StandardCharsets;

public class ValidationUtil {

	/** Length of the string in UTF-8 bytes, as stored. */
	public static int getEncodedStringLength(String value) {
		return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
	}

	/** Characters a file or folder name may not hold. */
	private static final String ILLEGAL_NAME_CHARS = "\\/:*?\"<>|";

	/** A folder name: not blank, no illegal character, not "." or "..". */
	public static boolean isFolderNameValid(String name) {
		if (name == null || name.trim().length() == 0 || name.equals(".") || name.equals("..")) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < 0x20 || ILLEGAL_NAME_CHARS.indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/** A file name follows the folder name rules. */
	public static boolean isFileNameValid(String name) {
		return isFolderNameValid(name);
	}

	/** The name of an attached file follows the file name rules. */
	public static boolean isFileNameAttachmentValid(String name) {
		return isFileNameValid(name);
	}

	public static boolean isValidLength(String value, int maxLength) {
		return isValidLength(value, 0, maxLength, maxLength);
	}

	public static boolean isValidLength(String value, int minLength, int maxLength, int maxEncodedLength) {
		int length = value == null ? 0 : value.length();
		return length >= minLength && length <= maxLength && getEncodedStringLength(value) <= maxEncodedLength;
	}
}
