/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.util;

import javax.servlet.http.HttpServletRequest;

public class RequestUtil {

	/** The parameter as a long; 0 when it is missing or empty. */
	public static long getLongParameter(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		if (value == null || value.trim().length() == 0) {
			return 0L;
		}
		return Long.parseLong(value.trim());
	}

	/** The parameter, or "" when it is missing. */
	public static String getStringParameter(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		return value == null ? "" : value;
	}
}
