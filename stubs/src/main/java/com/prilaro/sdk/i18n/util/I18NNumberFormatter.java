/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n.util;

import com.prilaro.sdk.i18n.OpenpagesLocale;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class I18NNumberFormatter {

	private final NumberFormat format;

	private I18NNumberFormatter(NumberFormat format) {
		this.format = format;
	}

	public static I18NNumberFormatter getInstance(OpenpagesLocale locale, int displayPrecision) {
		NumberFormat format = NumberFormat.getNumberInstance(locale.getJavaLocale());
		// precision 1 is the one of the integer fields: whole numbers
		int fractionDigits = displayPrecision == 1 ? 0 : displayPrecision;
		format.setMinimumFractionDigits(fractionDigits);
		format.setMaximumFractionDigits(fractionDigits);
		return new I18NNumberFormatter(format);
	}

	public String format(Number number) {
		return format.format(number);
	}

	/**
	 * The number as a BigDecimal (the decimal fields take it as one), without trailing zeros of
	 * its fraction: "12.0" is the whole number 12.
	 */
	public Number parse(String value) throws ParseException {
		if (!(format instanceof DecimalFormat)) {
			return format.parse(value);
		}
		((DecimalFormat) format).setParseBigDecimal(true);
		BigDecimal number = ((BigDecimal) format.parse(value)).stripTrailingZeros();
		return number.scale() < 0 ? number.setScale(0) : number;
	}
}
