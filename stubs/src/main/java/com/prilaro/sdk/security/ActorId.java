/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import com.prilaro.sdk.common.ObjectId;

public class ActorId extends ObjectId {

	public ActorId() {
	}

	public ActorId(long id) {
		super(id);
	}
}
