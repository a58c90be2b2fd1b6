/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import java.util.List;

public class Registry {
	public static boolean exists(String path) {
		throw new UnsupportedOperationException();
	}

	public static String getStringValue(String path, String defaultValue) {
		throw new UnsupportedOperationException();
	}

	public static boolean getBooleanValue(String path, boolean defaultValue) {
		String value = getStringValue(path, null);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static int getIntValue(String path, int defaultValue) {
		String value = getStringValue(path, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static RegistryEntry getEntry(String path) {
		throw new UnsupportedOperationException();
	}

	public static List<RegistryEntry> getChildEntries(String path) {
		throw new UnsupportedOperationException();
	}
}
