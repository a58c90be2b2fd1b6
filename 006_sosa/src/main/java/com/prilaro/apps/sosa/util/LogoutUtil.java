/*
 * Decides whether a logout URL property should be offered: the first recognised key is always
 * accepted, the second only when checkIBMBPMIsEnabled finds both registry settings it reads, and
 * any other key is rejected.
 */
package com.prilaro.apps.sosa.util;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LogUtils;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.Registry;

import org.slf4j.Logger;

public class LogoutUtil {

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private LogoutUtil() {
    }
    
    private static Logger logger = LoggerFactory.getSimpleLogger();
    
    public static boolean shouldAddLogout(String propertyName, String logoutUrl) {
        boolean validLogoutUrl = false;
    	try {
    	    String key = propertyName;
    	    // The switch picks a branch by hash, and each case repeats an equals check because
    	    // distinct strings can share a hash code.
    	    switch(propertyName.hashCode()) {
    	    case -612878406: //"logout.url.cognos".hashCode()
    	        if(key.equals("logout.url.cognos")) {
    	            validLogoutUrl = true;
    	        }
    	        break;
    	    case -452942034: //"logout.url.ibmbpm".hashCode()
                if(key.equals("logout.url.ibmbpm")) {
                    validLogoutUrl = checkIBMBPMIsEnabled();
                }
        	    break;
            default:
                validLogoutUrl = false;
            }

    	}catch(Throwable t) {
            String errorMsg = "Exception caught validating logout url property " + String.valueOf(propertyName);
            LogUtils.formalizeError(logger, "LogoutUtil", "shouldAddLogout", "shouldAddLogout exception", null, errorMsg, t);	    	    
    	}
    	
    	return validLogoutUrl;
    }

    /**
     * IBM BPM counts as enabled only if a server URL is configured and login SSO is enabled.
     */
    private static boolean checkIBMBPMIsEnabled() {
        boolean bpmEnabled = false;
        
        boolean loginSSOEnabled = Registry.getBooleanValue("/OpenPages/Platform/Workflow Implementations/IBM BPM/Enable Login SSO", false);
        String baseUrl = Registry.getStringValue("/OpenPages/Platform/Workflow Implementations/IBM BPM/Server URL", "");
        // A server URL that fails StringUtil.isGood, or an absent SSO flag read with its default
        // of false, keeps this false.
        if ((StringUtil.isGood(baseUrl)) && (loginSSOEnabled)) {
            bpmEnabled = true;
        }
        
        return bpmEnabled;
    }
}
