/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.persistence;

public class TypeConverter {

	/** "Y" for true, "N" for false. */
	public static String booleanToYNString(boolean value) {
		return value ? "Y" : "N";
	}

	/** True for "Y" or "true" in any case. */
	public static boolean stringToBoolean(String value) {
		return value != null && (value.trim().equalsIgnoreCase("Y") || value.trim().equalsIgnoreCase("true"));
	}
}
