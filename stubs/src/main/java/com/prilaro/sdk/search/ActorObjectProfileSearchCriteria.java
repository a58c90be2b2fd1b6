/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;

public class ActorObjectProfileSearchCriteria extends ActorSearchCriteria {
	private static final long serialVersionUID = 1L;


	private boolean isAssociatedToObjectProfile;
	private ObjectProfileId objectProfileId;

	public void setIsAssociatedToObjectProfile(boolean isAssociatedToObjectProfile) {
		this.isAssociatedToObjectProfile = isAssociatedToObjectProfile;
	}

	public void setObjectProfileId(ObjectProfileId objectProfileId) {
		this.objectProfileId = objectProfileId;
	}

	public boolean getIsAssociatedToObjectProfile() {
		return isAssociatedToObjectProfile;
	}

	public ObjectProfileId getObjectProfileId() {
		return objectProfileId;
	}
}
