/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi;

import java.util.Properties;

public class AuroraSessionFactory {

	/** A session, not yet logged in, for the platform the settings point to. */
	public static AuroraSession create(Properties properties) {
		return new AuroraSession(properties);
	}
}
