/*
 * Opens a logged-in client session against one server, filling in localhost and port 7001 when the
 * host or port is blank.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionFactory;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.LoginInfo;

import java.util.Properties;

/**
 * Helper for logging in through the client API.
 */

public class ClientApiUtil
{
	//-- default security service URL
	static final String securityServiceUrl = "t3://localhost:7001";

	public static AuroraSession login( String username,
																		 String password,
																		 String hostName,
																		 String portNumber )
		throws Exception
	{
		AuroraSession session = null;

		String server;
		String port;
		String serviceUrl;
		
		new Properties();
		
		// -- default to localhost and port 7001 if nothing is passed in
		if ( (hostName != null) && (hostName.trim().length() >= 1 ))
			server = hostName;
		else
			server = "localhost";
		
		if ( (portNumber != null) && (portNumber.trim().length() >= 1 ))
			port = portNumber;
		else
			port = "7001";

		serviceUrl = new StringBuilder("t3://").append(server).append(":").append(port).toString();
		
		AuroraEnv.setup();
		LoginInfo loginInfo = new LoginInfo(username, password, serviceUrl, server);

		// All five service URLs are set to the same address on the property set from AuroraEnv,
		// which is set up first; the session is created from those properties and then logged in.
		Properties prop = AuroraEnv.getProperties();
		prop.put("url.service.security", serviceUrl);
		prop.put("url.service.repository", serviceUrl);
		prop.put("url.service.workflow", serviceUrl);
		prop.put("url.service.transformation", serviceUrl);
		prop.put("url.service.sitegenerator", serviceUrl);

		session = AuroraSessionFactory.create(prop);			
		session.login(loginInfo);
	
		return session;
	}
}
