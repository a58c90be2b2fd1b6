/*
 * Builds OPAppSession objects from session info obtained through Openpages.getInstance.
 * createSession creates a session and logs it in with the given credentials. reInitSession instead
 * reads connection settings from AuroraEnv properties and rebuilds a local-service session around
 * an existing access token without logging in.
 */
package com.prilaro.apps.session;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.Openpages;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.OpenpagesSessionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a class to create an OPAppSession object.
 */
public class OPAppSessionFactory {

	private OpenpagesSessionInfo sessionInfo; 

	private OPAppSessionFactory( OpenpagesSessionInfo sessionInfo ) {
		this.sessionInfo = sessionInfo;
	}
	
	public static OPAppSessionFactory getInstance( String protocol, String host, int port, String initialCtxFactory ) {
		String appServer = "WebSphere";
		Openpages op = Openpages.getInstance( appServer, initialCtxFactory, host, port );
		return new OPAppSessionFactory( op.getSessionInfo() );
	}

	public OPAppSession createSession( String username, String password, AuthenticationOptions options ) throws OpenpagesLoginException {
		
		// The options choose local or remote delegates. The session is returned only after login
		// succeeds, so a failed login throws rather than handing back an unconnected session.
		boolean useLocalServices = options.getUseLocalServices();
		OPAppSession session = new OPAppSession( sessionInfo, useLocalServices );
		session.login( username, password, options );
		
		return session;
	
	}
	
	/**
	 * @throws Exception exception raised when re-initialize the app session
	 */
	public static OPAppSession reInitSession( AuroraAccessToken token ) throws Exception {
		String vProtocol = AuroraEnv.getProperty ( "url.service.protocol" );
		String vHost = AuroraEnv.getProperty ( "url.service.host" );
		// Throws NumberFormatException if the port property is missing or is not an integer.
		int vPort = Integer.parseInt( AuroraEnv.getProperty ( "url.service.port" ) );
		String vInitCtxFactory = AuroraEnv.getProperty ( "aurora.initialcontext.factory" );
		OPAppSessionFactory factory = OPAppSessionFactory.getInstance( vProtocol, vHost, vPort, vInitCtxFactory );
		OpenpagesSessionInfo sessionInfo = factory.getSessionInfo();
		
		// Re-initialised sessions always use local services and give reInit the existing token
		// rather than logging in again.
		boolean useLocalServices = true;
		OPAppSession session = new OPAppSession( sessionInfo, useLocalServices );
		Map params = new HashMap();
		params.put( "access.token", token );
		params.put( "use.local.service", new Boolean( true ) );
		session.reInit( params );
		
		return session;
	}
	
	public OpenpagesSessionInfo getSessionInfo() {
		return this.sessionInfo;
	}

}
