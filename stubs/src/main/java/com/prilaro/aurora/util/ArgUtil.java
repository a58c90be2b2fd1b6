/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

public class ArgUtil {

	public static void checkForNull(Object arg, String name) {
		if (arg == null) {
			throw new IllegalArgumentException(name + " must not be null");
		}
	}

	public static void checkForEmpty(String arg, String name) {
		if (arg == null || arg.trim().length() == 0) {
			throw new IllegalArgumentException(name + " must not be empty");
		}
	}
}
