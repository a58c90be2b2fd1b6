/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.comparison;

import java.io.File;

public class EnvironmentComparison {
	public static final String ENVCOMPARE_TEMPDIR = File.separator + "temp" + File.separator + "envcompare";
}
