/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.security;

import java.util.Map;

/** The platform's security service, as the web application calls it. */
public interface ISecurityServiceDelegate {

	String generateSecurityToken(String userId, String remoteId, String subSystemName, boolean isActiveSession);

	boolean validateSecurityToken(String token);

	Map<String, String> getSecurityTokenInfo(String token);

	void terminateSecurityToken(String token);
}
