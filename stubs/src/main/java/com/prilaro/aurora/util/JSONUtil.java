/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import com.ibm.json.java.JSONObject;

public class JSONUtil {

	/** The value under the key as a Boolean (a string is read with Boolean.valueOf), or null. */
	public static Boolean getBoolean(String key, JSONObject json) {
		Object value = json == null ? null : json.get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return Boolean.valueOf(value.toString().trim());
	}

	/** The value under the key as a string, or null. */
	public static String getString(String key, JSONObject json) {
		Object value = json == null ? null : json.get(key);
		return value == null ? null : value.toString();
	}
}
