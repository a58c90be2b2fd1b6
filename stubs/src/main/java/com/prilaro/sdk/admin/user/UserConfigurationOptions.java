/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.user;

import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.security.ActorId;

public class UserConfigurationOptions {
	private ActorId actorId;
	private ObjectProfileId profileId;
	private String category;
	private String key;

	public ActorId getActorId() {
		return actorId;
	}

	public void setActorId(ActorId actorId) {
		this.actorId = actorId;
	}

	public ObjectProfileId getProfileId() {
		return profileId;
	}

	public void setProfileId(ObjectProfileId profileId) {
		this.profileId = profileId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
