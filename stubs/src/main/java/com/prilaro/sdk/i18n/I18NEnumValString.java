/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NEnumValString extends I18NObjectString {

	private String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
