/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.PropertyType;
import java.math.BigDecimal;

public class CurrencyProperty extends Property {
	private static final long serialVersionUID = 1L;

	private Property localAmountProperty;
	private Property localCodeProperty;
	private Property exchangeRateProperty;
	private Property baseAmountProperty;
	private Property baseCodeProperty;

	public CurrencyProperty() {
		this(null);
	}

	public CurrencyProperty(PropertyType propertyType) {
		super(null, propertyType);
		CurrencyPropertyType currencyType = propertyType instanceof CurrencyPropertyType ? (CurrencyPropertyType) propertyType : null;
		localAmountProperty = new Property(null, currencyType != null ? currencyType.getLocalAmountProperty() : null);
		localCodeProperty = new Property(null, currencyType != null ? currencyType.getLocalCodeProperty() : null);
		exchangeRateProperty = new Property(null, null);
		baseAmountProperty = new Property(null, currencyType != null ? currencyType.getBaseAmountProperty() : null);
		baseCodeProperty = new Property(null, null);
	}

	public Property getLocalAmountProperty() {
		return localAmountProperty;
	}

	public Property getLocalCodeProperty() {
		return localCodeProperty;
	}

	public Property getExchangeRateProperty() {
		return exchangeRateProperty;
	}

	public Property getBaseAmountProperty() {
		return baseAmountProperty;
	}

	public Property getBaseCodeProperty() {
		return baseCodeProperty;
	}

	public void setLocalAmount(BigDecimal localAmount) {
		localAmountProperty.setValue(localAmount);
	}

	public void setLocalCode(Integer localCode) {
		localCodeProperty.setValue(localCode);
	}

	public void setExchangeRate(BigDecimal exchangeRate) {
		exchangeRateProperty.setValue(exchangeRate);
	}
}
