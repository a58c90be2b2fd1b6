/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.common;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

import com.prilaro.aurora.common.AuroraEnv;

/**
 * Starts the platform in this JVM: reads the platform settings and starts the embedded EJB container
 * with the application's EJB module, whose beans are then found under "<mappedName>Local" through the
 * lookup factory of the setting aurora.initialcontext.factory.
 * <p>
 * The EJB module is the classpath entry (jar or class folder) that holds the class named by the
 * setting aurora.ejb.module.class.
 */
public class OpenpagesStartup {

	private static EJBContainer container;

	public static synchronized void startup(boolean webApplication) {
		if (container != null) {
			return;
		}
		AuroraEnv.setup();
		String home = AuroraEnv.getOpenpagesHomeDir();
		if (home == null) {
			throw new IllegalStateException("The setting " + AuroraEnv.HOME_DIR_PROPERTY + " is not set");
		}
		File globalSettings = new File(AuroraEnv.getGlobalPropertiesPath());
		File appSettings = new File(home + "/aurora/conf/" + AuroraEnv.getOpenPagesInstancePrefix() + "sosa.properties");
		for (File settings : new File[] { globalSettings, appSettings }) {
			if (!settings.isFile()) {
				throw new IllegalStateException("Missing settings file " + settings);
			}
		}

		String moduleClass = AuroraEnv.getProperty("aurora.ejb.module.class");
		if (moduleClass == null) {
			throw new IllegalStateException("The setting aurora.ejb.module.class is not set");
		}
		File module;
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			URL location = Class.forName(moduleClass, false, loader).getProtectionDomain().getCodeSource().getLocation();
			module = new File(location.toURI());
		} catch (ClassNotFoundException | URISyntaxException e) {
			throw new IllegalStateException("Cannot find the EJB module of " + moduleClass, e);
		}

		Properties props = new Properties();
		props.put(EJBContainer.MODULES, module);
		container = EJBContainer.createEJBContainer(props);
	}
}
