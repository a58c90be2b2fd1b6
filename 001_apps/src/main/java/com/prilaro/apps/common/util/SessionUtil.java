/*
 * Builds authenticated OPAppSession objects and checks whether an HTTP request still holds a live
 * one. Each createSession overload reaches the eleven-argument version, directly or through
 * another overload, passing null, port 0 or fixed flags for what it omits. That version calls
 * AuroraEnv.setup(), fills missing connection settings from AuroraEnv properties, gets a factory
 * for that endpoint and authenticates with AuthenticationOptions. It then caches the association
 * SetId in the new session. validate reports failures into the given ActionMessages through
 * ErrorHandler.
 */
package com.prilaro.apps.common.util;

import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.session.AuthenticationOptions;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.apps.session.OPAppSessionFactory;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.SetId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMessages;

/**
 * Utility methods to create an OPAppSession
 */
public class SessionUtil
{
  
  /**
   * These fallbacks apply only when the caller leaves protocol or host null, or the port below 1,
   * and the matching url.service property is also unset.
   */
  protected static final String SERVER_PROTOCOL_DEFAULT = "t3";
  protected static final String SERVER_HOST_DEFAULT = "localhost";
  protected static final String SERVER_PORT_DEFAULT = "7001";
  
  
  public static OPAppSession createSession(
    String protocol, String host,
    int port, String ictxFactory,
    String user, String password)
    throws OpenpagesException
  {
    return createSession(protocol, host, port, ictxFactory, null,
      user, password, false, true, false, null);
    
  }
  
  public static OPAppSession createSession(
    String host, int port, String username, String password)
    throws OpenpagesException
  {
    return createSession(null, host, port, null, null,
                         username, password, false, true, false, null);
  }
  
  public static OPAppSession createSession(String user, String password)
  throws OpenpagesException
  {
    return createSession(null, null, 0, null, null, user, password, false, true, false, null);
  }
  
  public static OPAppSession createSession(String user, String password, boolean useLocalServices,
                                           boolean isVendorMode)
  throws OpenpagesException
  {
    return createSession(null, null, 0, null, null, user, password,
                         useLocalServices, true, isVendorMode, null);
  }
  
  public static OPAppSession createSession(String userName, String password, String which,
      boolean useLocalServices, HttpServletRequest request)
  throws OpenpagesException
{
// Delegates with isExternal set to true.
return createSession(userName, password, which, useLocalServices, true, request);
}
  
  public static OPAppSession createSession(String userName, String password, String which,
      boolean useLocalServices, boolean isExternal, HttpServletRequest request)
  throws OpenpagesException
  {
    // The which argument becomes the application id, and connection settings come from the
    // property lookup.
    return createSession(null, null, 0, null, which, userName, password,
        useLocalServices, isExternal, false, request);
  }
  
  
  public static OPAppSession createSession(
    String protocol, String host,
    int port, String ictxFactory,
    String local, String user, String password,
    boolean useLocalServices, boolean isExternal, boolean isVendorMode,
    HttpServletRequest request)
    throws OpenpagesException
  {
    // Called before the AuroraEnv property lookups below.
    AuroraEnv.setup();
    String vProtocol = protocol;
    String vHost = host;
    int vPort = port;
    String vIctxFactory = ictxFactory;
    if (protocol == null){
    	vProtocol = AuroraEnv.getProperty("url.service.protocol", SERVER_PROTOCOL_DEFAULT);
    }
    if (host == null){
    	vHost = AuroraEnv.getProperty("url.service.host", SERVER_HOST_DEFAULT);
    } 
    // A port of 0 or less means unset. For example, the two-argument overload passes 0, so the
    // port comes from url.service.port, or 7001 if that is unset. A non-numeric property value
    // makes parseInt throw NumberFormatException.
    if (port < 1){
    	vPort = Integer.parseInt(AuroraEnv.getProperty("url.service.port", SERVER_PORT_DEFAULT));
    }
    if (ictxFactory == null){
    	// Unlike the other settings, this one has no fallback constant, so it stays null if the
    	// property is absent.
    	vIctxFactory = AuroraEnv.getProperty("aurora.initialcontext.factory");
    }
    
    OPAppSessionFactory factory = OPAppSessionFactory.getInstance(vProtocol, vHost, vPort, vIctxFactory);
    AuthenticationOptions options = new AuthenticationOptions();
    options.setUseLocalServices(useLocalServices);
    options.setInVendorMode(isVendorMode);
    options.setIsExternal(isExternal);
    options.setApplicationId(local);
    
    // Overloads without a request pass null here, so the remote address and host stay unset on the
    // options.
    if (request != null)
    {
      options.setRemoteAddress(request.getRemoteAddr());
      options.setRemoteHost(request.getRemoteHost());
    }
    
    OPAppSession session = factory.createSession(user, password, options);
    // The SetId is looked up with the freshly authenticated session and stored under
    // OPAppContext.SET_ID, so the session is usable only after this step.
    SetId setId = ApplicationParameters.getAssociationSetId(session);
    session.setAppContextAttribute(OPAppContext.SET_ID, setId);
    
    return session;
  }
  
  public static boolean validate(ActionMessages messages, HttpServletRequest request)
  {
    if (HttpContext.isValidSession(request))
    {
      OPAppSession session = HttpContext.getOpenpagesSession(request);
      
      try
      {
        // Expiry is detected only through the thrown exception; any return from this call counts
        // as a live session.
        session.hasExpired();
        return true;
      }
      catch (OpenpagesSessionException e)
      {
        // If session has expired
        ErrorHandler.handleError(e.getCode(), messages, true, e, request);
        return false;
      }
    }
    else
    {
      // Session not found
      ErrorHandler.handleError(-48, messages, false, (String)null, request);
      return false;
    }
  }

}
