/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;

public class I18NSectionString extends I18NObjectString {

	private static final long serialVersionUID = 1L;

	private String name;

	public ProfileSectionId getProfileSectionId() {
		return (ProfileSectionId) getI18NObjectId();
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}
}
