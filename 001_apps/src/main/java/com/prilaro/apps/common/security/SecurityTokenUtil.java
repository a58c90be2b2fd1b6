/*
 * Builds an encrypted access token string for an OpenPages session. generateEncryptedToken reads
 * the user name, gets a token from the remote security service through createAccessToken, encrypts
 * it with CryptUtil and adds the header in front. The security delegate is looked up with JNDI
 * settings read from AuroraEnv, passing the session's Aurora access token when one is present.
 */
package com.prilaro.apps.common.security;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.service.framework.ServiceDelegateFactory;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.aurora.service.security.ISecurityServiceDelegate;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.tool.encrypt.CryptUtil;

import java.io.IOException;
import java.util.Properties;

import javax.naming.Context;

/**
 * class to provide the helper methods for security actions
 */
public class SecurityTokenUtil
{
	private SecurityTokenUtil(){}

	/*
	 * Generate the encrypted token as a string.
	 */
	public static String generateEncryptedToken (OpenpagesSession opSession, 
		String packageHeader, String inputStr, String subSystemName, boolean enableAutoLogin, String csae)
		throws IOException
	{
		String tokenStr = null;
		// A null session returns null rather than throwing.
		if (opSession != null)
		{
			String userName = opSession.getInfo().getUserName();
			
			// generate the token
			tokenStr = createAccessToken(opSession, userName, inputStr, subSystemName,
				enableAutoLogin);

			// encrypt the token
			if (csae.equals("DESede") || csae.equals("3DES"))
			{
				// Only "DESede" or "3DES" select this cipher; any other csae value falls to AES,
				// and a null csae throws at equals.
				tokenStr = CryptUtil.encrypt(tokenStr, false);
			}
			else
			{
				tokenStr = CryptUtil.encryptWithAES(tokenStr, false);
			}

			// attach token header
			tokenStr = packageHeader + tokenStr;
		}
		
		return tokenStr;
	}
	
	private static String createAccessToken(OpenpagesSession srv, String userId, String remoteId, String subSystemName, boolean isActiveSession)
	{
	    try
	    {
    		// Stays null when the session or its Aurora session is missing, and the delegate is
    		// then requested with a null token.
    		AuroraAccessToken accessToken = null;
    		if (srv != null && srv.getAuroraSession() != null)
    		{
    			accessToken = srv.getAuroraSession().getAccessToken();
    		}
			return getSecurityService(accessToken).generateSecurityToken(userId, remoteId, subSystemName, isActiveSession);
		}
	    catch (Exception e)
	    {
	    	// Checked failures are wrapped unchecked, so callers of generateEncryptedToken can get
	    	// exceptions beyond its declared IOException.
	    	throw new RuntimeException(e);
	    }
	}
	
    private static ISecurityServiceDelegate getSecurityService(AuroraAccessToken currentAccessToken) throws Exception 
    {
    	// A fresh environment and delegate lookup are built on every call; nothing is cached.
    	Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY, AuroraEnv.getProperty("aurora.initialcontext.factory"));
		env.put(Context.PROVIDER_URL, AuroraEnv.getProperty("url.service.security"));
    	return(ISecurityServiceDelegate) ServiceDelegateFactory.getDelegate(currentAccessToken, ISecurityServiceDelegate.class, env);
    }
}
