/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.metadata.EnumValId;

public class I18NEnumValString extends I18NObjectString {

	private EnumValId enumValId;
	private String label;

	public EnumValId getEnumValId() {
		return enumValId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
