/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.security.ActorId;

public class UserConfiguration implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private ActorId actorId;
	private ObjectProfileId profileId;
	private String category;
	private String key;
	private String value;
	private int valuePart;

	public UserConfiguration(ActorId actorId, String key, String value) {
		this.actorId = actorId;
		this.key = key;
		this.value = value;
	}

	public ActorId getActorId() {
		return actorId;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getValuePart() {
		return valuePart;
	}

	public void setValuePart(int valuePart) {
		this.valuePart = valuePart;
	}
}
