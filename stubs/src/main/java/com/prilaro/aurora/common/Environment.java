/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common;

/** The service side's view of the platform settings. */
@Deprecated
public class Environment {

	protected Environment() {
	}

	public static void setup() {
		AuroraEnv.setup();
	}

	public static String getProperty(String name) {
		return AuroraEnv.getProperty(name);
	}

	/** The platform release, from the setting aurora.release.number. */
	public static String getReleaseNumber() {
		return AuroraEnv.getProperty("aurora.release.number", "1.0.0");
	}
}
