/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.user;

import java.util.List;

public class UserPreferencesOptions {
	private List actorIds;

	public List getActorIds() {
		return actorIds;
	}

	public void setActorIds(List actorIds) {
		this.actorIds = actorIds;
	}
}
