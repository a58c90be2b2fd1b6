/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

public class CurrencyType extends AbstractDisplayType {
	private static final long serialVersionUID = 1L;

	private boolean exchangeRateReadOnly;

	public boolean getExchangeRateReadOnly() {
		return exchangeRateReadOnly;
	}

	public void setExchangeRateReadOnly(boolean exchangeRateReadOnly) {
		this.exchangeRateReadOnly = exchangeRateReadOnly;
	}
}
