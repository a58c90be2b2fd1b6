/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository;

import com.prilaro.aurora.common.objectid.ActorId;

public class RSUtil {

	public static String getActorName(ActorId actorId) {
		throw new UnsupportedOperationException();
	}
}
