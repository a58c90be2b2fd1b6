/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyOptions;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A currency field: its value holds a local amount in a local currency (a picklist of the enabled
 * currencies, valued by currency id), the exchange rate and the amount in the base currency.
 */
public class CurrencyPropertyType extends PropertyType {
	private static final long serialVersionUID = 1L;

	private boolean isTwoField;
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

	/** The parts are made anew at each call, so that they hold the field's ids and the currencies enabled now. */
	public PropertyType getBaseAmountProperty() {
		return amountType(this, "_BA");
	}

	public PropertyType getLocalAmountProperty() {
		return amountType(this, "_LA");
	}

	public PropertyType getLocalCodeProperty() {
		return codeType(this, "_LC", currencyCode);
	}

	/**
	 * The bundle of the parts, named after the field: local amount, local currency, exchange rate,
	 * base amount and base currency.
	 */
	public BundleType getNestedBundleType() {
		BundleType parts = new BundleType();
		parts.setName(getName());
		parts.setPropertyTypes(new ArrayList<PropertyType>(Arrays.asList(getLocalAmountProperty(), getLocalCodeProperty(),
				amountType(this, "_ER"), getBaseAmountProperty(), codeType(this, "_BC", null))));
		return parts;
	}

	/** A decimal part of the currency field, a fact when the field is one. */
	private static PropertyType amountType(PropertyType field, String part) {
		PropertyType amount = part(field, part, 2, null, null);
		amount.setIsFact(field.getIsFact());
		return amount;
	}

	/**
	 * A currency part of the currency field: the enabled currencies by ISO code, valued (and
	 * identified) by currency id; the default is the currency of the ISO code given, else the base currency.
	 */
	private static PropertyType codeType(PropertyType field, String part, String isoCode) {
		EnumType enumType = new EnumType();
		enumType.setName(field.getName());
		enumType.setValues(new ArrayList<EnumVal>());
		Integer defaultValue = null;
		CurrencyOptions options = new CurrencyOptions();
		options.setOnlyEnabled(true);
		for (Currency currency : new AdminService().getCurrencies(options)) {
			Integer id = Integer.valueOf((int) currency.getCurrencyId().getId());
			EnumVal enumVal = new EnumVal(currency.getIsoCode(), id);
			enumVal.setEnumValId(new EnumValId(currency.getCurrencyId().getId()));
			enumType.getValues().add(enumVal);
			if (isoCode != null && isoCode.length() > 0 ? currency.getIsoCode().equalsIgnoreCase(isoCode) : currency.getIsBase()) {
				defaultValue = id;
			}
		}
		return part(field, part, 7, defaultValue, enumType);
	}

	/** A part of the currency field, named after it with the part's suffix (e.g. Budget_LA), with its ids. */
	private static PropertyType part(PropertyType field, String name, int dataType, Object defaultValue, EnumType enumType) {
		PropertyType part = new PropertyType(field.getName() + name, null, dataType, defaultValue, null, null, false, false, enumType, field.getBundleTypeId());
		part.setPropertyTypeId(field.getPropertyTypeId());
		return part;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
}
