package com.prilaro.apps.common.tools.ObjectManager.util;

import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionFactory;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.LoginInfo;
import com.prilaro.sdk.LoginOptions;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class ClientApiUtil {
	
	/**
	 * Milliseconds, as InetAddress.isReachable expects, so the local-host probe waits at most 3
	 * seconds.
	 */
	static final int URL_REACHABLE_TIMEOUT = 3000;

  public static AuroraSession login(String username, String password, String hostName, String portNumber) throws Exception
  {
    AuroraSession session = null;
    
    AuroraEnv.setup();
    
    Properties prop = AuroraEnv.getProperties();
    
    
    String myHostName = null;
    // A null or whitespace-only argument counts as missing, so the url.service.host property is
    // tried and then the local host name.
    if((hostName == null) || (hostName.trim().length()<1)) {
       
    	myHostName = prop.getProperty("url.service.host"); 
        if (myHostName == null || myHostName.trim().length() <= 0 ) {
        	myHostName = getLocalHost();
        }
    } else {
    	myHostName = hostName;
    }
    
    
    String myPortNumber = null;
    if((portNumber == null) || (portNumber.trim().length()<1)) {
    	myPortNumber = prop.getProperty("url.service.port");
    	 if (myPortNumber == null || myPortNumber.trim().length() <= 0 ) {
    		 // The port stays a string and is not checked here; a bad value only shows up once the
    		 // URL is used.
    		 myPortNumber = "7001";  // Default port
    	 }
    } else {
    	myPortNumber = portNumber;
    }
    
    
    String appserver = prop.getProperty("aurora.appserver");
    String myProtocol = prop.getProperty("url.service.protocol"); 
    // Only a missing protocol property gets the default; an empty value is kept as it is, unlike
    // host and port, where blank means missing.
    if (myProtocol == null){
   	    myProtocol = "iiop";
    }
   
    String mySecurityServiceUrl = myProtocol + "://" + myHostName + ":" + myPortNumber;
    
    LoginInfo loginInfo =
            new LoginInfo(username, password,
                    mySecurityServiceUrl,
                    myHostName);
    
    
    // These puts must come before AuroraSessionFactory.create so that the factory sees the one
    // endpoint for every service.
    prop.put("url.service.security", mySecurityServiceUrl);
    prop.put("url.service.repository", mySecurityServiceUrl);
    prop.put("url.service.workflow", mySecurityServiceUrl);
    prop.put("url.service.transformation", mySecurityServiceUrl);
    prop.put("url.service.sitegenerator", mySecurityServiceUrl);
    
    
  
    session = AuroraSessionFactory.create(prop);
    
    
    
    
    // Any login failure propagates to the caller; the session created just above is not returned
    // in that case.
    session.login(loginInfo);
    
    return session;
  }
  
  
  
  
  public static AuroraSession login(String username, String password, String hostName, String portNumber,
          boolean bVendorMode) throws Exception
  {
  AuroraSession session = null;

  AuroraEnv.setup();

  Properties prop = AuroraEnv.getProperties();


  String myHostName = null;
  if((hostName == null) || (hostName.trim().length()<1)) {
 
  	myHostName = prop.getProperty("url.service.host"); 
      if (myHostName == null || myHostName.trim().length() <= 0 ) {
      	myHostName = getLocalHost();
      }
  } else {
  	myHostName = hostName;
  }


  String myPortNumber = null;
  if((portNumber == null) || (portNumber.trim().length()<1)) {
  	myPortNumber = prop.getProperty("url.service.port");
  	 if (myPortNumber == null || myPortNumber.trim().length() <= 0 ) {
  		 myPortNumber = "7001";  // Default port
  	 }
  } else {
  	myPortNumber = portNumber;
  }


  String appserver = prop.getProperty("aurora.appserver");
  String myProtocol = prop.getProperty("url.service.protocol"); 
  if (myProtocol == null){
 	    myProtocol = "iiop";
  }

  String mySecurityServiceUrl = myProtocol + "://" + myHostName + ":" + myPortNumber;

  LoginOptions loginOptions = new LoginOptions();

	loginOptions.setRemoteAddress(mySecurityServiceUrl);
	loginOptions.setRemoteHost(myHostName);
	
	// Vendor mode is only ever switched on; when false, LoginOptions keeps whatever its own
	// default is.
	if (bVendorMode) {
	    loginOptions.setInVendorMode(true);
	}
	
	LoginInfo loginInfo =
          new LoginInfo(username, password, loginOptions);


  prop.put("url.service.security", mySecurityServiceUrl);
  prop.put("url.service.repository", mySecurityServiceUrl);
  prop.put("url.service.workflow", mySecurityServiceUrl);
  prop.put("url.service.transformation", mySecurityServiceUrl);
  prop.put("url.service.sitegenerator", mySecurityServiceUrl);



  session = AuroraSessionFactory.create(prop);




  session.login(loginInfo);

  return session;
  
  }
  
  
  
  /**
   * Returns the canonical name of the local address only if that address answers within the
   * timeout; a lookup or I/O failure, an unreachable address or a blank name all fall back to
   * "localhost".
   */
  public static String getLocalHost() {
	  	
	    InetAddress address;
	    String hostname = null;
	    try {
	        address = InetAddress.getLocalHost();
	        if (address.isReachable(URL_REACHABLE_TIMEOUT)) {
	            hostname = address.getCanonicalHostName();
	        }
	    }
	    catch (UnknownHostException ex) {
	        // ignore
	    }
	    catch (IOException e) {
	        // ignore
	    }
	    if (hostname == null || hostname.trim().length() < 1) {
	        hostname = "localhost";
	    }
	    return hostname;
	}

}
