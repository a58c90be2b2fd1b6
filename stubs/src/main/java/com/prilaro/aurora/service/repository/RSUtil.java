/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository;

import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.sdk.security.SecurityService;

public class RSUtil {

	/** The name of the user or group with that id. */
	public static String getActorName(ActorId actorId) {
		return SecurityService.actorName(actorId.getId());
	}
}
