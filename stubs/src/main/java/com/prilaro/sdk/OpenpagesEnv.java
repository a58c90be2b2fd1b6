/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

public class OpenpagesEnv {

	public static String getServerVersion() {
		throw new UnsupportedOperationException();
	}

	public static String getPlatformSdkVersion() {
		throw new UnsupportedOperationException();
	}
}
