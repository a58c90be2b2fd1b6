/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local.resource.actions;

public class StringUtil {

	/** True when both are null or both hold the same text. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** True for a string that is not null and not blank. */
	public static boolean isGood(String s) {
		return s != null && s.trim().length() > 0;
	}
}
