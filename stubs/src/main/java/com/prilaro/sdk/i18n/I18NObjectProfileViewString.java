/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NObjectProfileViewString extends I18NObjectString {

	private String name;
	private String guidance;

	public String getName() {
		return name;
	}

	public String getGuidance() {
		return guidance;
	}
}
