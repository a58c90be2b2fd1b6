/*
 * Restricts the user and group page loader to callers whose security service reports them as
 * security administrators.
 */
package com.prilaro.apps.sosa.user;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SoxPageLoaderAction;
import com.prilaro.sdk.security.SecurityService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class UserGroupPageLoaderAction extends SoxPageLoaderAction
{
    protected boolean hasAccess(ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
        throws Exception
    {
        boolean hasAccess = true;
        
        SecurityService service = HttpContext.getSecurityService(request);
        // The initial true is always overwritten, so access depends solely on this check; the
        // component and servlet contexts are not consulted.
        hasAccess = service.isSecurityAdministrator();
        
        return hasAccess;
    }    
}
