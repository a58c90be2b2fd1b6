package com.prilaro.apps.sosa.versionupdate;

/**
 * Version string taken from the implementation version of this package,
 * or "unknown" when none is available.
 */

public class VersionUpdate {

	private static String OPENPAGES_SOSA_APP_VERSION_UPDATE_PACKAGE_NAME = "com.prilaro.apps.sosa.versionupdate";

	public static String getVersionUpdateString() {
		String version = null;
		Package versionUpdate = Package.getPackage(OPENPAGES_SOSA_APP_VERSION_UPDATE_PACKAGE_NAME);
		if (versionUpdate != null) {
			// Comes from the jar manifest's Implementation-Version; null when absent, such as when
			// classes run outside a jar.
			version = versionUpdate.getImplementationVersion();
		}
		if (version == null) {
			version = "unknown";
		}
		return version;
	}

	protected VersionUpdate() {
		/* intentionally left blank */
	}
}
