/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.admin.objectprofile.ProfileViewId;

public class I18NObjectProfileViewString extends I18NObjectString {

	private static final long serialVersionUID = 1L;

	private String name;
	private String guidance;

	public ProfileViewId getProfileViewId() {
		return (ProfileViewId) getI18NObjectId();
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getGuidance() {
		return guidance;
	}

	void setGuidance(String guidance) {
		this.guidance = guidance;
	}
}
