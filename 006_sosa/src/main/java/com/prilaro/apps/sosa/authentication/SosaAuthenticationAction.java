/*
 * After login, looks the user up by name through the request's security service and stores a
 * SosaUserContext wrapping that user. It then installs a newly initialized resource data cache,
 * placing both on the request through HttpContext.
 */
package com.prilaro.apps.sosa.authentication;

import com.prilaro.apps.common.authentication.AuthenticationAction;
import com.prilaro.apps.common.resource.ResourceDataCache;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaUserContext;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public final class SosaAuthenticationAction extends AuthenticationAction {

	protected void setupUserContext(String username, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		SecurityService securityService = HttpContext
				.getSecurityService(request);

		User user = securityService.getUser(username);

		SosaUserContext userContext = new SosaUserContext(user);

		HttpContext.setUserContext(userContext, request);

		ResourceDataCache cache = SosaClient.initializeResourceDataCache();
		HttpContext.setResourceDataCache(cache, request);
	}

}
