/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NSectionString extends I18NObjectString {

	private String name;

	public String getName() {
		return name;
	}
}
