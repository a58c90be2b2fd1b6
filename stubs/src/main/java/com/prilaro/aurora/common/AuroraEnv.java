/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform's settings. The platform home folder comes from the system property (or
 * environment variable) openpages.home.dir; the global settings file is
 * aurora/conf/aurora.properties under it. System properties win over the file.
 */
public class AuroraEnv {

	public static final String HOME_DIR_PROPERTY = "openpages.home.dir";

	protected static Properties auroraProps = new Properties();

	private static boolean initialized = false;

	protected AuroraEnv() {
	}

	public static synchronized void setup() {
		if (initialized) {
			return;
		}
		initialized = true;
		String home = System.getProperty(HOME_DIR_PROPERTY, System.getenv(HOME_DIR_PROPERTY));
		if (home != null) {
			auroraProps.setProperty(HOME_DIR_PROPERTY, home);
			// The platform's programs (e.g. the exporter tags) find its home folder as aurora.home.
			if (System.getProperty("aurora.home") == null) {
				System.setProperty("aurora.home", home);
			}
		}
		String path = getGlobalPropertiesPath();
		if (path != null && new File(path).isFile()) {
			try (InputStream in = new FileInputStream(path)) {
				Properties fileProps = new Properties();
				fileProps.load(in);
				for (String name : fileProps.stringPropertyNames()) {
					if (!auroraProps.containsKey(name)) {
						auroraProps.setProperty(name, fileProps.getProperty(name));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + path, e);
			}
		}
	}

	public static String getProperty(String name) {
		setup();
		String value = System.getProperty(name);
		return value != null ? value : auroraProps.getProperty(name);
	}

	public static String getProperty(String name, String defaultValue) {
		String value = getProperty(name);
		return value != null ? value : defaultValue;
	}

	/** A copy of the settings, which the caller may change. */
	public static Properties getProperties() {
		setup();
		Properties copy = new Properties();
		copy.putAll(auroraProps);
		return copy;
	}

	public static String getOpenpagesHomeDir() {
		setup();
		return auroraProps.getProperty(HOME_DIR_PROPERTY);
	}

	/** Prefix of the per-instance settings files; empty unless openpages.instance.prefix is set. */
	public static String getOpenPagesInstancePrefix() {
		return getProperty("openpages.instance.prefix", "");
	}

	public static String getGlobalPropertiesPath() {
		String home = System.getProperty(HOME_DIR_PROPERTY, System.getenv(HOME_DIR_PROPERTY));
		if (home == null) {
			home = auroraProps.getProperty(HOME_DIR_PROPERTY);
		}
		return home == null ? null : home + "/aurora/conf/aurora.properties";
	}

	public static boolean isCloud() {
		return Boolean.parseBoolean(getProperty("aurora.cloud", "false"));
	}

	/** True when the services run in this JVM (the embedded container). */
	public static boolean isLocalJVM() {
		return Boolean.parseBoolean(getProperty("aurora.local.jvm", "true"));
	}
}
