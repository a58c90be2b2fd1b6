/*
 * Keeps one shared server session and hands out its metadata and admin services, logging in the
 * first time either is requested. login reads host, port and credentials from Configuration and
 * the protocol and naming factory from AuroraEnv, then stores the session and both services in
 * static fields. logout clears them, so the next request logs in again.
 */
package com.prilaro.apps.common.tools.DataBuilder;

import com.prilaro.apps.session.AuthenticationOptions;
import com.prilaro.apps.session.OPAppSessionFactory;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.metadata.MetaDataService;

public class MetaDataManager {

	private static OpenpagesSession session 			= null;
	private static MetaDataService  metaDataService 	= null;
	private static AdminService 	adminService		= null;

	public static final String 		DEFAULT_LOOKUP_FACTORY = 
				"com.ibm.websphere.naming.WsnInitialContextFactory";
	
	/**
	 * One login fills both services, so a later getAdminService reuses this session instead of
	 * logging in again.
	 */
	public static MetaDataService getMetaDataService() throws Exception {
		
		// check if we're already logged in
		if (metaDataService == null) {
			try {
				login();
			
			} catch (Exception ex) {
				throw new Exception ("Unable to retrieve meta data service", ex);
			}
		}
		
		return metaDataService;
	}
	
	public static AdminService getAdminService() throws Exception {

		// check if we're already logged in
		if (adminService == null) {
			try {
				login();
			
			} catch (Exception ex) {
				throw new Exception ("Unable to retrieve admin service", ex);
			}
		}
		
		return adminService;
	}

	
	/**
	 * Each call creates a new session and overwrites all three fields.
	 */
	public static void login() throws Exception {
		
		try {
			AuroraEnv.setup();
		
			String hostName = 			Configuration.getHostName();
			int 	portNumber = 		Configuration.getPortNumber();
			String 	userName = 			Configuration.getUserName();
			String 	password =     		Configuration.getPassword();			
			// Defaults apply when AuroraEnv has no such property: iiop for the protocol and
			// DEFAULT_LOOKUP_FACTORY for the naming context.
			String 	urlServiceProtocol = AuroraEnv.getProperty("url.service.protocol", "iiop");
			
			String 	ctxFactory = AuroraEnv.getProperty("aurora.initialcontext.factory", DEFAULT_LOOKUP_FACTORY);
				
			OPAppSessionFactory sessionFactory = OPAppSessionFactory.getInstance(urlServiceProtocol, hostName, portNumber, ctxFactory);
			AuthenticationOptions authOptions = new AuthenticationOptions();
			authOptions.setUseLocalServices(false);
			session = sessionFactory.createSession(userName, password, authOptions);
			metaDataService =  session.getMetaDataService();
			adminService = session.getAdminService();
		}
		catch(Exception ex) {
			throw(new Exception ("Unable to log into OPX platform", ex));
		}		
	}
	
	/**
	 * The fields are cleared only if session.logout returns normally; on failure they keep their
	 * values and the error is rethrown wrapped.
	 */
	public static void logout() throws Exception {
		try {
			session.logout();
			session = null;
			metaDataService = null;
			adminService = null;
		}
		catch(Exception ex) {
			throw(new Exception ("Unable to log out of OPX platform", ex));
		}
	}
}
