/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileIOUtil {

	/** Copies a file, creating the target's folders; an existing target is replaced only if asked. */
	public void copyFile(File source, File target, boolean overwrite) throws IOException {
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("Cannot create folder " + parent);
		}
		if (overwrite) {
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			Files.copy(source.toPath(), target.toPath());
		}
	}
}
