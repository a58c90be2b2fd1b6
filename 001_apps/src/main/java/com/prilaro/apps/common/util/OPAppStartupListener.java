package com.prilaro.apps.common.util;

import com.prilaro.aurora.service.common.OpenpagesStartup;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import modelobjects.util.protocol.ProtocolPackageManager;

public class OPAppStartupListener implements ServletContextListener {
	public void contextInitialized(ServletContextEvent event) {
		try {
			// install the modelobjects protocol package
			ProtocolPackageManager.install();
			// start the OpenPages server components
			OpenpagesStartup.startup(true);
			// this call sets up the application environment
			AppEnv.setup();
		}
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Error during startup");
			throw new RuntimeException("Error during startup", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
