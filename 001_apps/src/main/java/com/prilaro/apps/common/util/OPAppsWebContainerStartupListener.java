/*
 * Sets up the application environment from a relative aurora.properties path when the web context
 * starts.
 */
package com.prilaro.apps.common.util;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class OPAppsWebContainerStartupListener implements ServletContextListener {
	public void contextInitialized(ServletContextEvent event) {
		try {
			// this call sets up the application environment
			AppEnv.setup("../aurora/conf/aurora.properties");
		}
		catch(Exception e) {
			// The exception is printed but not rethrown, so contextInitialized returns normally
			// and startup of the context goes on.
			e.printStackTrace();
			System.out.println("Error during startup");
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
