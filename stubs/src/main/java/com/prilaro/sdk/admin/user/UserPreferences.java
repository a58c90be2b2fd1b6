/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.user;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserPreferences {
	private final Map<String, String> values;

	public UserPreferences() {
		this(new HashMap<String, String>());
	}

	public UserPreferences(Map<String, String> values) {
		this.values = values;
	}

	public String getStringValue(String path, String defaultValue) {
		String value = values.get(path);
		return value == null ? defaultValue : value;
	}

	public boolean getBooleanValue(String path, boolean defaultValue) {
		String value = values.get(path);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public int getIntValue(String path, int defaultValue) {
		String value = values.get(path);
		try {
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public long getLongValue(String path, long defaultValue) {
		String value = values.get(path);
		try {
			return value == null ? defaultValue : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public double getDoubleValue(String path, double defaultValue) {
		String value = values.get(path);
		try {
			return value == null ? defaultValue : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public Date getDateValue(String path, Date defaultValue) {
		String value = values.get(path);
		try {
			return value == null ? defaultValue : new Date(Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
