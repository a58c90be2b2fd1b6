/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

public class CurrencyCache {
	public static Currency getBaseCurrency() {
		throw new UnsupportedOperationException();
	}

	public static ExchangeRate getCurrentExchangeRate(CurrencyId currencyId) {
		throw new UnsupportedOperationException();
	}
}
