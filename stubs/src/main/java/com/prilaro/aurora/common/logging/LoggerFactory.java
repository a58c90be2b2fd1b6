/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;

public class LoggerFactory {

	/** Logger named after the class that calls this method. */
	public static Log getLogger() {
		return LogFactory.getLog(callerClassName());
	}

	public static Log getLogger(String name) {
		return LogFactory.getLog(name);
	}

	/** Logger named after the class that calls this method. */
	public static Logger getSimpleLogger() {
		return org.slf4j.LoggerFactory.getLogger(callerClassName());
	}

	public static Logger getSimpleLogger(String name) {
		return org.slf4j.LoggerFactory.getLogger(name);
	}

	private static String callerClassName() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		for (StackTraceElement element : stack) {
			if (!element.getClassName().equals(LoggerFactory.class.getName())) {
				return element.getClassName();
			}
		}
		return LoggerFactory.class.getName();
	}
}
