/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	/** The parts of the string between the separators (taken literally); null gives an empty list. */
	public static List<String> split(String s, String separator) {
		List<String> parts = new ArrayList<String>();
		if (s == null) {
			return parts;
		}
		int start = 0;
		int index;
		while ((index = s.indexOf(separator, start)) >= 0) {
			parts.add(s.substring(start, index));
			start = index + separator.length();
		}
		parts.add(s.substring(start));
		return parts;
	}

	/** True for a string that is not null and not blank. */
	public static boolean isGood(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True only for "yes" or "true" in any case, after trimming. */
	public static boolean stringToBoolean(String value) {
		if (!isGood(value)) {
			return false;
		}
		String trimValue = value.trim();
		return trimValue.equalsIgnoreCase("yes") || trimValue.equalsIgnoreCase("true");
	}

	/** Removes the last extension; a leading dot is kept. A null name gives "". */
	public static String removeExtension(String filename) {
		if (filename == null) {
			return "";
		}
		int index = filename.lastIndexOf('.');
		return index > 0 ? filename.substring(0, index) : filename;
	}
}
