/*
 * Opens a logged-in Aurora client session against one host and port. A null or blank host or port
 * falls back to localhost and 7001, and a t3 URL is built from the result. Every service URL in
 * the environment properties is pointed at that one URL, and a session is created from those
 * properties and logged in with the given credentials.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionFactory;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.LoginInfo;

import java.util.Properties;

public class ClientApiUtil
{
	final static String securityServiceUrl = "t3://localhost:7001";
    
    
    public static AuroraSession login(String userid, String password, String hostName, String portNumber) throws Exception
    {
    	AuroraSession session = null;
    
    	String myHostName;
        // A value of only whitespace counts as missing because it is trimmed before the length
        // check, while a non-blank value is used untrimmed.
        if ( hostName == null || hostName.trim().length() < 1  )
        {
        	myHostName = "localhost";
        }
        else
        {
        	myHostName = hostName;
        }
        
        
        String myPortNumber;
        if ( portNumber == null || portNumber.trim().length() < 1  )
        {
        	myPortNumber = "7001";
        }
        else
        {
        	myPortNumber = portNumber;
        }
        
        String mySecurityServiceUrl = "t3://" + myHostName + ":" + myPortNumber;
    	
    	//TODO: can't hardcode. We need either pass these as parameters from the UI or find someway to read them from configuration
        AuroraEnv.setup();
        LoginInfo loginInfo = new LoginInfo( userid, password,
        		mySecurityServiceUrl, 
        		myHostName);

        
        Properties prop = AuroraEnv.getProperties();
        prop.put( "url.service.security", mySecurityServiceUrl );
        prop.put( "url.service.repository", mySecurityServiceUrl );
        prop.put( "url.service.workflow", mySecurityServiceUrl );
        prop.put( "url.service.transformation", mySecurityServiceUrl );
        prop.put( "url.service.sitegenerator", mySecurityServiceUrl );

        //TODO: need proper auth exception
        session = AuroraSessionFactory.create( prop );
        session.login( loginInfo );
        
        return session;
    }
}
