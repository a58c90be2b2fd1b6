/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	public static File zip(String zipFileName, String sourceDirectory, String targetDirectory) throws IOException {
		File zipFile = new File(targetDirectory, zipFileName);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			File[] files = new File(sourceDirectory).listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile() && !file.equals(zipFile)) {
						out.putNextEntry(new ZipEntry(file.getName()));
						InputStream in = new FileInputStream(file);
						try {
							copy(in, out);
						} finally {
							in.close();
						}
						out.closeEntry();
					}
				}
			}
		} finally {
			out.close();
		}
		return zipFile;
	}

	public static void unzip(String zipFileName, String sourceDirectory, String targetDirectory) throws IOException {
		File target = new File(targetDirectory);
		ZipInputStream in = new ZipInputStream(new FileInputStream(new File(sourceDirectory, zipFileName)));
		try {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				File file = new File(target, entry.getName());
				if (!file.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
					throw new IOException("Zip entry outside the target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
	}
}
