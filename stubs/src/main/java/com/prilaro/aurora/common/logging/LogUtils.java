/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.logging;

import org.slf4j.Logger;

public class LogUtils {

	/**
	 * Logs at trace level "className.methodName: message [elapsed ns] key=value, ..." where the
	 * parameters come as name, value pairs.
	 */
	public static void formalizeTrace(Logger logger, String className, String methodName, String message,
			Long elapsed, Object... params) {
		if (logger == null || !logger.isTraceEnabled()) {
			return;
		}
		logger.trace(format(className, methodName, message, elapsed, params));
	}

	public static void formalizeError(Logger logger, String className, String methodName, String message,
			Long elapsed, String errorMessage, Throwable t) {
		if (logger == null) {
			return;
		}
		logger.error(format(className, methodName, message, elapsed, new Object[] { "error", errorMessage }), t);
	}

	private static String format(String className, String methodName, String message, Long elapsed,
			Object[] params) {
		StringBuilder sb = new StringBuilder();
		sb.append(className).append('.').append(methodName).append(": ").append(message);
		if (elapsed != null) {
			sb.append(" [").append(elapsed).append(" ns]");
		}
		if (params != null) {
			for (int i = 0; i < params.length; i += 2) {
				sb.append(i == 0 ? " " : ", ").append(params[i]).append('=');
				sb.append(i + 1 < params.length ? params[i + 1] : null);
			}
		}
		return sb.toString();
	}
}
