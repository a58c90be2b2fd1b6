/*
 * Replaces the parent's user-context setup with one that stores a SosaUserContext and a newly
 * initialized resource data cache on the request.
 */
package com.prilaro.apps.sosa.user;

import com.prilaro.apps.common.resource.ResourceDataCache;
import com.prilaro.apps.common.user.PasswordAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaUserContext;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class SosaPasswordAction extends
        PasswordAction
{    

  
    protected void setupUserContext(String name, ActionErrors errors, HttpServletRequest request)
        throws Exception
    {
        SecurityService securityService = HttpContext.getSecurityService( request );
        
        // The user is looked up by name through the security service attached to the request, then
        // wrapped in the SOSA-specific context.
        User user = securityService.getUser(name);
        
        SosaUserContext userContext = new SosaUserContext(user);
        HttpContext.setUserContext(userContext, request);
        
        // The cache is built independently of the user and stored on the request after the user
        // context.
        ResourceDataCache cache = SosaClient.initializeResourceDataCache();
        HttpContext.setResourceDataCache(cache, request);        
    }
}
