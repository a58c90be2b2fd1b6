/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class CurrencyPropertyType extends PropertyType {
	private static final long serialVersionUID = 1L;

	private boolean isTwoField;
	private PropertyType baseAmountProperty;
	private PropertyType localAmountProperty;
	private PropertyType localCodeProperty;
	private String currencyCode;

	public CurrencyPropertyType() {
	}

	public boolean getIsComplexProperty() {
		return true;
	}

	public boolean getIsTwoField() {
		return isTwoField;
	}

	public void setIsTwoField(boolean isTwoField) {
		this.isTwoField = isTwoField;
	}

	public PropertyType getBaseAmountProperty() {
		return baseAmountProperty;
	}

	public PropertyType getLocalAmountProperty() {
		return localAmountProperty;
	}

	public PropertyType getLocalCodeProperty() {
		return localCodeProperty;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
}
