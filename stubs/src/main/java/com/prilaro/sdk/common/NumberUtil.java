/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.math.BigDecimal;

public class NumberUtil {

	public static double stringToDouble(String value) {
		return Double.parseDouble(value.trim());
	}

	public static boolean isValidNumber(double value) {
		return !Double.isNaN(value) && !Double.isInfinite(value);
	}

	public static String numberToString(Number value) {
		return value == null ? null : new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}
}
