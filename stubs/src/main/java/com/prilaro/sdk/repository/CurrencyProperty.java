/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.ExchangeRateException;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.PropertyType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

	/**
	 * The parts of a currency field: the local amount and currency, the exchange rate, and the
	 * amount in the base currency (the base currency's id as its code).
	 */
	public CurrencyProperty(PropertyType propertyType) {
		super(null, propertyType);
		List<PropertyType> parts = currencyType().getNestedBundleType().getPropertyTypes();
		localAmountProperty = new Property(null, parts.get(0));
		localCodeProperty = new Property(null, parts.get(1));
		exchangeRateProperty = new Property(null, parts.get(2));
		baseAmountProperty = new Property(null, parts.get(3));
		baseCodeProperty = new Property(parts.get(4).getDefaultValue(), parts.get(4));
	}

	/** The value of a complex field is the bundle of its parts; a value with no amount, left as stored, has none. */
	public Object getValue() {
		boolean empty = localAmountProperty.getValue() == null;
		for (Property part : parts()) {
			empty = empty && !part.isModified();
		}
		return new Bundle(empty ? new ArrayList<Property>() : parts(), currencyType().getNestedBundleType());
	}

	/**
	 * The parts are stored with the field, the base amount being the local amount at the exchange
	 * rate; an amount saved with no rate takes the rate of its currency in force as it is saved.
	 */
	void markStored() {
		super.markStored();
		Object amount = localAmountProperty.getValue();
		Object rate = exchangeRateProperty.getValue();
		if (amount instanceof Number && !(rate instanceof Number) && localCodeProperty.getValue() instanceof Number) {
			try {
				rate = Double.valueOf(new AdminService().getExchangeRate(new CurrencyId(((Number) localCodeProperty.getValue()).longValue())).getRate());
				exchangeRateProperty.setValue(rate);
			} catch (ExchangeRateException e) {
				// a currency with no rate in force leaves the amount without one
			}
		}
		baseAmountProperty.setValue(amount instanceof Number && rate instanceof Number
				? Double.valueOf(((Number) amount).doubleValue() * ((Number) rate).doubleValue()) : null);
		for (Property part : parts()) {
			part.markStored();
		}
	}

	private ArrayList<Property> parts() {
		return new ArrayList<Property>(Arrays.asList(localAmountProperty, localCodeProperty, exchangeRateProperty, baseAmountProperty,
				baseCodeProperty));
	}

	private CurrencyPropertyType currencyType() {
		return getPropertyType() instanceof CurrencyPropertyType ? (CurrencyPropertyType) getPropertyType() : new CurrencyPropertyType();
	}

	public Property getLocalAmountProperty() {
		return localAmountProperty;
	}

	/** Its choices are the currencies enabled now. */
	public Property getLocalCodeProperty() {
		localCodeProperty.setPropertyType(currencyType().getLocalCodeProperty());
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
		localAmountProperty.setValue(localAmount == null ? null : Double.valueOf(localAmount.doubleValue()));
	}

	public void setLocalCode(Integer localCode) {
		localCodeProperty.setValue(localCode);
	}

	public void setExchangeRate(BigDecimal exchangeRate) {
		exchangeRateProperty.setValue(exchangeRate == null ? null : Double.valueOf(exchangeRate.doubleValue()));
	}
}
