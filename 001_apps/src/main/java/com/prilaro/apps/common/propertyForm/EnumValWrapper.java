/*
 * Pairs an EnumVal with a display label given to the constructor; either can be replaced later,
 * and ENUM_LABEL equals the bean property name behind getEnumLabel.
 */
package com.prilaro.apps.common.propertyForm;

import com.prilaro.sdk.metadata.EnumVal;

public class EnumValWrapper
{
	private EnumVal _enumVal;
	private String _enumLabel;

	public static final String ENUM_LABEL = "enumLabel";

	public EnumValWrapper(String strLabel, EnumVal enumValue)
	{
		_enumLabel = strLabel;
		_enumVal = enumValue;
	}

	public EnumVal getEnumVal() {
		return _enumVal;
	}
	public void setEnumVal(EnumVal enumVal) {
		this._enumVal = enumVal;
	}
	public String getEnumLabel() {
		return _enumLabel;
	}
	public void setEnumLabel(String label) {
		this._enumLabel = label;
	}
}
