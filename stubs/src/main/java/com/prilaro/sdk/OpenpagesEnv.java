/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

import com.prilaro.aurora.common.Environment;

/** Versions of the platform; the server and its SDK are of the platform release. */
public class OpenpagesEnv {

	public static String getServerVersion() {
		return Environment.getReleaseNumber();
	}

	public static String getPlatformSdkVersion() {
		return Environment.getReleaseNumber();
	}
}
