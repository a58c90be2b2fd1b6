package com.prilaro.apps.common.ui;

import java.text.NumberFormat;

/**
 * This interface defines the display data information required by a renderer to render a currency property.
 * 
 */
public interface ICurrencyDisplayDataContainer extends IDisplayDataContainer {
	
	/**
	 * This method returns the fully formatted amount and unit of a value or descriptor Currency
	 * fields 
	 * <p>
	 * The format will be determined from the enforcedLocale of the object this
	 * display property represents, unless the enforcedLocale is _, in which 
	 * case it will be in the locale locale of the current user.
	 * 
	 * @return the fully formatted currency String of the format [amount] [currencyCode]
	 */
	public String getCompleteFormattedValue();
	
	/**
	 * This method returns the label of the base currency for this display property
	 * 
	 * @return the label of the base currency for this display property
	 */
	public String getBaseCodeIsoLabel();
	
	/**
	 * This method returns a boolean which determines whether the field will show
	 * conversion settings
	 * @return the value of showConversion
	 */
	public boolean getShowConversion();
	
	/**
	 * This method returns a boolean which determines whether the exchange rate
	 * of a currency can be edited or not
	 * @return the value of exchangeRateReadOnly
	 */
	public boolean getExchangeRateReadOnly();
		
	
	/**
	 * This method returns a display property container for the amount sub field of the currency display property
	 * the values on this display property container will calculated to represent the same for the sub field context
	 * 
	 * @return the display property container for the amount sub field
	 */
	public IDisplayDataContainer getAmountDisplayDataContainer();
	
	/**
	 * This method returns a display property container for the code sub field of the currency display property
	 * the values on this display property container will calculated to represent the same for the sub field context
	 * 
	 * @return a display property container for the code sub field
	 */
	public IDisplayDataContainer getCodeDisplayDataContainer();
	
	/**
	 * This method returns a display property container for the exchange rate field of the currency display property
	 * the values on this display property container will calculated to represent the same for the exchange rate field context
	 * 
	 * @return a display property container for the exchange rate sub field
	 */
	public IDisplayDataContainer getExchangeRateDisplayDataContainer();
	
	/**
	 * This method returns a display property container for the amount sub field of the currency display property
	 * the values on this display property container will calculated to represent the same for the base/target
	 * amount sub field context
	 * 
	 * @return the display property container for the base/target amount sub field
	 */	
	public IDisplayDataContainer getBaseAmountDisplayDataContainer();
	
	/**
	 * This method returns a display property container for the code sub field of the currency display property
	 * the values on this display property container will calculated to represent the same for the base/target
	 * code sub field context
	 * 
	 * @return a display property container for the base/target code sub field
	 */
	public IDisplayDataContainer getBaseCodeDisplayDataContainer();
	
	/**
	 * This method returns a number format object which is used to format the amount and/or exchange rate
	 * @return a number format appropriate for rendering the amount or exchange rate
	 */
	public NumberFormat getAmountNumberFormat();
	
	/**
	 * This method returns a number format object which is used to format the base/target amount
	 * @return a number format appropriate for rendering the base/target amount
	 */
	public NumberFormat getBaseAmountNumberFormat();
	
	
	/**
	 * This flag has no documentation of its own. Nothing in this interface links it to the amount,
	 * code or base sub-field containers above, so callers cannot infer from them which layout it
	 * selects.
	 */
	public boolean isTwoFieldType();
}
