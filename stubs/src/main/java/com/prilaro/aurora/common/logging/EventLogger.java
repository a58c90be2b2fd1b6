/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.logging;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventLogger {

	private final Log log;
	private final String componentName;

	private EventLogger(String loggerName, String componentName) {
		this.log = LogFactory.getLog(loggerName);
		this.componentName = componentName;
	}

	public static EventLogger getInstance(String loggerName, String componentName) {
		return new EventLogger(loggerName, componentName);
	}

	/** Logs the message key with its arguments. */
	public void error(String messageKey, Object[] args, Exception e) {
		log.error("[" + componentName + "] " + messageKey + (args == null ? "" : " " + Arrays.asList(args)), e);
	}
}
