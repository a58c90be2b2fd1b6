/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.singlesignon;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.prilaro.aurora.common.AuroraEnv;

public class SingleSignonUtil {

	/** Whether single sign-on is on for the application (setting singlesignon.enabled). */
	public static boolean isEnabled(String applicationId) {
		return Boolean.parseBoolean(AuroraEnv.getProperty("singlesignon.enabled", "false"));
	}

	/** Signs the request's user on; the map tells the outcome. */
	public static Map authenticate(String applicationId, HttpServletRequest request, HttpServletResponse response)
			throws SingleSignonException {
		throw new UnsupportedOperationException();
	}
}
