/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

import java.io.InputStream;
import java.util.List;

public class ExchangeRateParser {
	public static List<ExchangeRate> getExchangeRates(InputStream inputStream) throws ExchangeRateException {
		throw new UnsupportedOperationException();
	}
}
