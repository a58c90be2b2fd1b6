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

	/** True for the names of the platform's own accounts (the administrator user and group), any case. */
	public static boolean isActorNameReserved(String name) {
		return name != null && (name.trim().equalsIgnoreCase("OPAdministrator") || name.trim().equalsIgnoreCase("OpenPagesAdministrator"));
	}

	/**
	 * True when the actor name is not blank, has no surrounding blanks and none of the characters
	 * the application uses to separate or match actor names ($ ; ^ , * ? " &lt; &gt; \ /) nor control
	 * characters.
	 */
	public static boolean isActorNameValid(String name) {
		if (name == null || name.trim().length() == 0 || !name.equals(name.trim())) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isISOControl(c) || "$;^,*?\"<>\\/".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the name of a file or folder in the repository is not blank and holds neither
	 * control characters nor the characters that separate or match paths (\\ / : * ? " &lt; &gt; |).
	 */
	public static boolean isFileNameValid(String name) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isISOControl(c) || "\\/:*?\"<>|".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/** A folder name follows the file name rules and is not one of the path steps "." and "..". */
	public static boolean isFolderNameValid(String name) {
		return isFileNameValid(name) && !name.trim().equals(".") && !name.trim().equals("..");
	}

	/** An uploaded file's name follows the file name rules and has no surrounding blanks. */
	public static boolean isUploadFileNameValid(String name) {
		return isFileNameValid(name) && name.equals(name.trim());
	}

	/** A user name follows the actor name rules and holds no blanks. */
	public static boolean isUserNameValid(String name) {
		return isActorNameValid(name) && name.indexOf(' ') < 0;
	}

	/**
	 * True when the name of a field, field group or object type is not blank and holds neither
	 * control characters nor the characters that separate or quote names in field references,
	 * paths and queries (: [ ] $ ' " \ / &lt; &gt; % * ? | ; ,).
	 */
	public static boolean isValidSystemName(String name) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isISOControl(c) || ":[]$'\"\\/<>%*?|;,".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}
}
