/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** The log written while the platform starts. */
public class StartupLogger {

	private static final StartupLogger INSTANCE = new StartupLogger();

	private final Log log = LogFactory.getLog("startup");

	public static StartupLogger getLogger() {
		return INSTANCE;
	}

	public void error(String message) {
		log.error(message);
	}
}
