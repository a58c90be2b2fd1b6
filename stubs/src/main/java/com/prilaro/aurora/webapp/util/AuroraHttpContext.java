/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.util;

import javax.servlet.http.HttpSession;

import com.prilaro.aurora.clientapi.AuroraSession;

public class AuroraHttpContext {

	/** Session attribute under which the user's platform session is kept. */
	public static final String AURORA_SESSION = "com.prilaro.aurora.clientapi.AuroraSession";

	public static AuroraSession getAuroraSession(HttpSession session) {
		return session == null ? null : (AuroraSession) session.getAttribute(AURORA_SESSION);
	}
}
