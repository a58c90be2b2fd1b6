/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.common;

/** Starts the platform in this JVM. */
public class OpenpagesStartup {

	public static void startup(boolean webApplication) {
		throw new UnsupportedOperationException();
	}
}
