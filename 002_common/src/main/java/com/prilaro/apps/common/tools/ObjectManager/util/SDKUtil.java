/*
 * Opens an OPAppSession through SessionUtil, turning the port string into an int: null becomes 0
 * and a non-numeric value throws NumberFormatException. The second form also passes the
 * vendor-mode flag.
 */
package com.prilaro.apps.common.tools.ObjectManager.util;

import com.prilaro.apps.common.util.SessionUtil;
import com.prilaro.apps.session.OPAppSession;

public class SDKUtil {

  
  public static OPAppSession login(String username, String password, String hostName, String portNumber) throws Exception
  {

    return SessionUtil.createSession(hostName, (portNumber == null) ? 0 : Integer.parseInt(portNumber), username, password);

   }
  
  
  public static OPAppSession login(String username, String password, String hostName, String portNumber,boolean bVendorMode) throws Exception
  {


	  return SessionUtil.createSession(null, hostName, (portNumber == null) ? 0 : Integer.parseInt(portNumber), null, null, username, password,false, true, bVendorMode,null);

  }

}
