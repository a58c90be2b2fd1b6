/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

import java.util.Date;

import com.prilaro.sdk.admin.AdminService;

/** Reads the currencies of the platform store; null when there is no such currency or rate. */
public class CurrencyCache {
	public static Currency getBaseCurrency() {
		return new AdminService().getBaseCurrency();
	}

	public static ExchangeRate getCurrentExchangeRate(CurrencyId currencyId) {
		try {
			return new AdminService().getExchangeRate(currencyId, new Date());
		} catch (ExchangeRateException e) {
			return null;
		}
	}
}
