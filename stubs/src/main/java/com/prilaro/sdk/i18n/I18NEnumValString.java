/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.metadata.EnumValId;

public class I18NEnumValString extends I18NObjectString {

	private static final long serialVersionUID = 1L;

	private String label;

	public EnumValId getEnumValId() {
		return (EnumValId) getI18NObjectId();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
