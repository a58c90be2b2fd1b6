/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;

/**
 * Reads exchange rates from a CSV file: one line per currency, "ISO code,rate", the rate a number
 * above zero against the base currency; blank lines are skipped. The first line that does not
 * hold a known currency and a rate fails the whole file (error -11107, with the line number and
 * the line).
 */
public class ExchangeRateParser {
	public static List<ExchangeRate> getExchangeRates(InputStream inputStream) throws ExchangeRateException {
		List<ExchangeRate> rates = new ArrayList<ExchangeRate>();
		AdminService adminService = new AdminService();
		Date now = new Date();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line;
			int number = 0;
			while ((line = reader.readLine()) != null) {
				number++;
				if (line.trim().length() == 0) {
					continue;
				}
				String[] cells = line.split(",");
				try {
					double rate = Double.parseDouble(cells[1].trim());
					if (cells.length != 2 || !(rate > 0)) {
						throw new IllegalArgumentException();
					}
					ExchangeRate exchangeRate = new ExchangeRate();
					exchangeRate.setCurrencyId(adminService.getCurrency(cells[0].trim()).getCurrencyId());
					exchangeRate.setRate(rate);
					exchangeRate.setAsOfDate(now);
					rates.add(exchangeRate);
				} catch (RuntimeException e) {
					throw new ExchangeRateException(null, new ErrorMessage(new ErrorMessageId(-11107), "Line " + number
							+ " of the exchange rates file is not valid: " + line), null, Arrays.asList(String.valueOf(number), line), e);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the exchange rates file", e);
		}
		return rates;
	}
}
