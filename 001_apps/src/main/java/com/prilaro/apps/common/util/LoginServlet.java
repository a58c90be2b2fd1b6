package com.prilaro.apps.common.util;

import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LogUtils;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.framework.ServiceDelegateFactory;
import com.prilaro.aurora.service.security.ISecurityServiceDelegate;
import com.prilaro.aurora.service.security.KeyStoreUtil;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.MaxSizeLimitExceededException;
import com.prilaro.tool.encrypt.CryptUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;

/**
 * 
 * Authenticates the username/password specified in request parameter 
 * with the OpenPages authentication service. The username may also be specified in the "username" 
 * entry from a HTML form.
 * <p>The following request parameters are used by this servlet<br>
 * <ul>
 * <li>src - specify if using a specific authentication source like CSP</li>
 * <li>token - encrypted token for src or user credential parameters</li>
 * <li>username - application login name</li>
 * <li>password - application user password</li>
 * <li>appId - the external application id to use for authentication</li>
 * <li>targetUrl - url to open after authentication, if not provided the servlet will only authenticate and idle</li>
 * <li>donotLogon - do not do standard logon, just proceed to URL, if exits.</li>
 * </ul>
 * <br>
 * After a standard logon the OPToken authentication parameter is appended to the targetURL.
 *
 *
 */
public class LoginServlet extends HttpServlet {
	private static final long serialVersionUID = 4790862544071604716L;

	private static Logger logger = LoggerFactory.getSimpleLogger(LoginServlet.class.getName());
  
    //Support parameters
    public static final String USERNAME_TAG = "username";
    public static final String PASSWORD_TAG = "password";
    public static final String APPID_TAG = "appId";
    public static final String DONOT_LOGON = "donotLogon";
    public static final String USE_LOCAL_SERVICES = "useLocalServices";

    private static final String PARAM_TYPE_TOKEN = "TOKEN"; 
    private static final String PARAM_TYPE_SSO = "SSO"; 

    private static final String SOURCE_CSP = "csp";				// authenticate using csp token
    private static final String SOURCE_IBPM = "ibpm";			// authenticate using ibpm token
    private static final String SOURCE_IBM_BPM = "ibmbpm";		// authenticate using ibm bpm token

    private static final List<String> SOURCES = Arrays.asList(
    	SOURCE_CSP, SOURCE_IBPM, SOURCE_IBM_BPM
    );
    
    private static String keyStoreSecret = null;
    
	/**
	 * Call login and set the session.
	 */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException
    {
    	long start = System.nanoTime();

    	String src = request.getParameter("src");

    	if (logger.isTraceEnabled()) {
    		String requestURI = "";
    		if (request != null) {
    			requestURI = request.getRequestURI();
    		}

    		LogUtils.formalizeTrace(logger, LoginServlet.class.getName(), "doGet", "doGet (enter)", null, 
    			"src", src, 
    			"requestURI", requestURI
    		);
    	}

    	if (src != null && SOURCES.contains(src)) {
    		String username = null;

    		String token = request.getParameter("token");

    		if (logger.isTraceEnabled()) {
    			LogUtils.formalizeTrace(logger, LoginServlet.class.getName(), "doGet", "doGet (valid src)", null, 
    				"token", (token == null) ? "is null" : "not null"
    			);
    		}

    		// Handle token from the external source
    		
    		String decrypted = token;

    		// Decrypt token
    		try {
    			decrypted = CryptUtil.decryptWithAES(token, false);
    		} catch (Throwable t) {
    			// fall back to the legacy decryption
    			logger.error("Decrypt with AES failed. Trying fallback", t);
    			decrypted = CryptUtil.decrypt(token, false);
    		}

    		// Get parameters from token.
    		//
    		String params[] = decrypted.split("\\|");  

    		boolean isAuthorized = false;

    		response.setContentType("text/plain; charset=UTF-8");
    		PrintWriter out = response.getWriter();

    		if (params[0].equals(PARAM_TYPE_TOKEN)) {				//  token
    			isAuthorized = validateAccessToken(params[1], true);

    			if (isAuthorized) {
    				username = CryptUtil.parseUsernameFromSecurityToken(params[1]);

    				out.write("0|" + getReponse(request, username));
    				out.flush();
    			} else {
    				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    			}
    		} else if (params[0].equals(PARAM_TYPE_SSO)) {		// sso 
    			// not handled
    		}  else {											// user id and password
    			String appId = null;
    			String password = params[1];

    			if (params[0].equals(PARAM_TYPE_SSO)) {
    				appId = "sox";
    				username = params[1];
    			} else {
    				username = params[0];
    				password = params[1];
    			}

    			try {
    				OpenpagesSession opSession = SessionUtil.createSession(username, password, appId, false, true, request);

    				if (opSession.isChangePasswordRequired()) {
    					ErrorMessage errorMessage = ErrorMessageCache.getMessage(-5004);
    					String message = "-5004|" + errorMessage.getExceptionText();
    					out.write(message);
    					out.flush();
    					response.setStatus(HttpServletResponse.SC_OK);
    				} else {
    					out.write("0|" + getReponse(request, username));
    					out.flush();
    				}
    			} catch (OpenpagesLoginException e) {
    				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    			} catch (Throwable t) {
    				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    			}
    		}
    	} else {
    		request.setCharacterEncoding("UTF-8");
    		response.setContentType("text/html; charset=UTF-8");    		
    		
    		// Retrieve request parameters
    		String username = request.getParameter(USERNAME_TAG);

    		String password = request.getParameter(PASSWORD_TAG);

    		// remove password from parameter map
    		if (StringUtil.isGood(password)) {
    			request.getParameterMap().remove(PASSWORD_TAG);
    		}

    		String appId = request.getParameter(APPID_TAG);

    		String doNotLogonParam = request.getParameter(DONOT_LOGON);
    		boolean doNotLogon = doNotLogonParam == null ? false : Boolean.valueOf(doNotLogonParam).booleanValue();

    		if (logger.isTraceEnabled()) {
    			LogUtils.formalizeTrace(logger, LoginServlet.class.getName(), "doGet", "doGet (no src)", null, 
    				USERNAME_TAG, username, 
    				PASSWORD_TAG, (password == null) ? "is null" : "not null", 
    				APPID_TAG, appId, 
    				DONOT_LOGON, doNotLogon
    			);
    		}

    		PrintWriter out = response.getWriter();
    		try {
    			if (!doNotLogon) {
    				boolean useLocalServices = false;
    				OPAppSession opSession = SessionUtil.createSession(username, password, appId, useLocalServices, false, request);

    				HttpContext.setOpenpagesSession(request, opSession);
    			} 

    			String url = request.getParameter("targetUrl");

    			if (url != null) {
    				url = URLDecoder.decode(url, "UTF-8");

    				int pos = url.indexOf(request.getContextPath());
    				
    				// its a full url, reduce it to local url by removing the contextPath
    				if (pos > -1) {
    					url = url.substring(pos + request.getContextPath().length());
    				}
    				
    				// the files of the protected folders are not found, as when they are asked for directly
    				String path = URLDecoder.decode(url.split("\\?", 2)[0], "UTF-8").toUpperCase();
    				if (path.contains("WEB-INF") || path.contains("META-INF")) {
    					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
    				} else {
    					// only a user who logged on gets a token
    					if (!doNotLogon) {
    						String accessKey = createAccessToken(username);
    						accessKey = CryptUtil.encrypt(accessKey, false);
    						accessKey = URLEncoder.encode(accessKey, "UTF-8");

    						url += (url.indexOf('?') < 0 ? "?" : "&") + "OPToken=" + accessKey;
    					}

    					// include instead of redirect, since the content type is already set
    					getServletContext().getRequestDispatcher(url).include( request, response );
    				}
    				
    			} else {
    				out.println("OK");
    			}
    		}
    		catch (SocketException e) {
    			// a dropped client connection is ignored so it does not fill the logs
    		}
    		catch (OpenpagesLoginException e) {
    			logger.error("The following exception occurred: ", e);
    			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    			printError(out, e);
    		} catch (Exception e) {
    			logger.error("The following exception occurred: ", e);
    			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    			printError(out, e);
    		} finally {
    			HttpContext.invalidateSession(request);
    			out.close();
    		}
    	}

    	if (logger.isTraceEnabled()) {

    		String responseStatus = "";
    		if (response != null) {
    			responseStatus = String.valueOf(response.getStatus());
    		}	

    		long end = System.nanoTime();
    		LogUtils.formalizeTrace(logger, LoginServlet.class.getName(), "doGet", "doGet (end)", (end - start), 
    			"response", responseStatus
    		);
    	}
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) 
	    throws ServletException, IOException
	{
    	doGet(request, response);		
	}
    
    private void printError(PrintWriter out, Exception e) {
        String errorMessage = "There was a problem generating the report. Please try again." +
                " Contact your administrator if the problem persists.";
        
        if (e instanceof JspException) {
          JspException jspe = (JspException)e;
          if (jspe.getCause() instanceof MaxSizeLimitExceededException) {
            errorMessage = "The data to be reported exceeds configured size limit." +
                " Contact your administrator if the problem persists.";
          }
        }
        
        String friendlyError = "<html>" +
              "<head>" +
                  "<title>Report Error</title>" +
                  "<link rel=\"StyleSheet\" href=\"styles/styles.css\" type=\"text/css\" />" +
                  "<link rel=\"StyleSheet\" href=\"styles/op_defaultColors.css\" type=\"text/css\" />" +
              "</head>" +
              "<body>" +
                  "<p>&nbsp;</p>" +
                  "<span class=\"reportTextError\">" +
                  "<center>" + errorMessage + "</center></span>\n\n" +
                  "<font color=\"white\"><pre>" + e.toString() + "</pre></font>" +
              "</body>" + 
             "</html>";
        
        out.println(friendlyError);
    }
    
    private String createAccessToken(String username) {
    	try {
    	    return getSecurityService().generateSecurityToken(username, "",	LoginServlet.class.getSimpleName(), false);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    }

	private boolean validateAccessToken(String token, boolean remove) {
    	try {
    		return getSecurityService().validateSecurityToken(token);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    }

    private ISecurityServiceDelegate getSecurityService() throws Exception {
    	// create security service delegate
    	Properties env = new Properties();
    	env.put(Context.INITIAL_CONTEXT_FACTORY, AuroraEnv.getProperty("aurora.initialcontext.factory"));
    	env.put(Context.PROVIDER_URL, AuroraEnv.getProperty("url.service.security"));

    	return (ISecurityServiceDelegate) ServiceDelegateFactory.getDelegate(null, ISecurityServiceDelegate.class, env);
    }

    /**
     * This method returns back username, along with keystore encryption details if getDisplayFormatOption parameter is true
     * Response is returned back in four parts, seperated by |
     * Part one is UserName
     * Part two is Encryption key
     * Part three is Transformerparams
     * Part fours is IV, which is initialvector
     * 
     * Part two and four are hex encoded
     * Response is encrypted using AES encryption
     * 
     */
	private String getReponse(HttpServletRequest request, final String userName) {
		String response = userName;

		try{
			String getDisplayFormatOption = request.getParameter("getDisplayFormatOption");
			if(getDisplayFormatOption!= null && getDisplayFormatOption.equals("true") && KeyStoreUtil.isEnabled()){
				Map<String, Object> keyStore = KeyStoreUtil.getPropertyKeyParams(keyStoreSecret, "Current");
				Key key = (Key) keyStore.get("key");
				String hexKey = new String (Hex.encodeHex(key.getEncoded()));
				String algo = (String) keyStore.get("trans_params_db");

				String ivValue = (String) keyStore.get("iv");
				String iv =null;
				if(ivValue != null){
					iv = new String(Hex.encodeHex(ivValue.getBytes()));
				}
				
				response = response + "|" + hexKey + "|" + algo + "|" + iv;
				response = CryptUtil.encryptWithAES(response);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return response;
	}
    
	public static final void setKeyStoreSecret(String secret) {
		keyStoreSecret = secret;
	}
}
