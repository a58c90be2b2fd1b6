/*
 * Keeps OPAppSession objects in a static map keyed by access token. get first asks the remote
 * security service whether the token is valid; an invalid token is terminated and dropped, and a
 * cache miss rebuilds the session by decrypting credentials stored with the token and logging in
 * again. A thread started when the class initializes sweeps the map once a minute and drops any
 * session whose hasExpired call throws OpenpagesSessionException.
 */
package com.prilaro.apps.common.simpleobject.util;

import com.prilaro.apps.common.util.SessionUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.framework.ServiceDelegateFactory;
import com.prilaro.aurora.service.security.ISecurityServiceDelegate;
import com.prilaro.aurora.util.ConcurrentMap;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.tool.encrypt.CryptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

public class SessionManager {
    /**
     * Shared between callers of add, get and remove and the cleanup thread.
     */
    private static Map<String, OPAppSession> sessionCache = new ConcurrentMap<String, OPAppSession>(
        new HashMap<String, OPAppSession>());
    
    /**
     * Automatic session cache cleanup thread. Once a minute, the cleanup thread runs and removes
     * expired sessions from the cache.
     * 
     */
    private static class SessionCacheCleanupThread implements Runnable {
        
        public void run() {
            int i = 0;
            
            // Loops forever; an exception in one pass is logged and the next pass still runs after
            // another sleep.
            while (true) {
                try {
                    Thread.sleep(60000);
                    
                    // Keys are collected first and removed in a second loop so the map is not
                    // changed while its key set is being iterated.
                    List<String> keysToRemove = new ArrayList<String>();
                    
                    // First identify the expired sessions
                    for (String key : sessionCache.keySet()) {
                        try {
                            OPAppSession session = sessionCache.get(key);
                            if (session != null) {
                                // The return value is ignored; only a thrown
                                // OpenpagesSessionException marks the key for removal.
                                session.hasExpired();
                            }
                        } catch (OpenpagesSessionException ose) {
                            keysToRemove.add(key);
                        }
                    }
                    
                    // Second remove them from the cache
                    for (String key : keysToRemove) {
                        sessionCache.remove(key);
                    }
                    
                } catch (Exception e) {
                    LoggerFactory.getLogger().error("Error cleaning up WebService session cache.",
                                                    e);
                }
            }
        }
    }
    
    static {
        // Runs once, when the class is first initialized, so the sweep starts with the first use
        // of SessionManager.
        new Thread(new SessionCacheCleanupThread()).start();
    }

    public static void add(String token, OPAppSession session) {
        sessionCache.put(token, session);
    }
    
    public static OPAppSession get(String token) {
        try {
            // Validation runs before the cache lookup, so a cached session is never returned for a
            // token the service rejects.
            if (!validateAccessToken(token, false)) {
                remove(token);
                return null;
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        
        OPAppSession opSession = sessionCache.get(token);
        if (opSession == null) {
            try {
                // The additional_info entry must decrypt to username|password; a limit of 2 keeps
                // later bars in the password, so user|pa|ss gives user and pa|ss, and input with
                // no bar fails on creds[1].
                Map<String, String> info = getSecurityService().getSecurityTokenInfo(token);
                String credsString = info.get("additional_info");
                credsString = CryptUtil.decrypt(credsString);
                String[] creds = credsString.split("\\|", 2);
                opSession = login(creds[0], creds[1]);
                // Cached under the same token so later calls skip the login.
                add(token, opSession);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return opSession;
    }

    public static OPAppSession login(String username, String password) throws Exception {
        return SessionUtil.createSession(username, password, null, false, false, null);
    }
    
    public static OPAppSession remove(String token) {
        // Termination failures are swallowed, so the cache entry is still removed.
        terminateAccessToken(token, true);
        return sessionCache.remove(token);
    }
    
    /**
     * Builds the lookup environment from AuroraEnv properties on every call.
     */
    private static final ISecurityServiceDelegate getSecurityService() throws Exception {
        Properties env = new Properties();
        env.put(Context.INITIAL_CONTEXT_FACTORY, AuroraEnv.getProperty("aurora.initialcontext.factory"));
        env.put(Context.PROVIDER_URL, AuroraEnv.getProperty("url.service.security"));
        return (ISecurityServiceDelegate) ServiceDelegateFactory.getDelegate(null,
                                                                             ISecurityServiceDelegate.class,
                                                                             env);
    }
    
     private static final boolean validateAccessToken(String token, boolean remove) {
            try {
                return getSecurityService().validateSecurityToken(token);
            } catch (Exception e) {
              throw new RuntimeException(e);
            }
        
    }
    
    private static final void terminateAccessToken(String token, boolean remove) {
        try {
            getSecurityService().terminateSecurityToken(token);
        } catch (Exception ignored) {}
    
    }
}
