/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.storage;

import java.io.File;

import com.prilaro.aurora.common.AuroraEnv;

public class TempFileUtil {

	/** The folder temp under the platform home, or the JVM's temp folder when no home is set. */
	public static File getTempFileDirectory() {
		String home = AuroraEnv.getOpenpagesHomeDir();
		File dir = home == null ? new File(System.getProperty("java.io.tmpdir")) : new File(home, "temp");
		dir.mkdirs();
		return dir;
	}
}
