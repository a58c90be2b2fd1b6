/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

public class DataTypeUtil {

	private final int maxDecimalPlaces;

	public DataTypeUtil(int maxDecimalPlaces) {
		this.maxDecimalPlaces = maxDecimalPlaces;
	}

	public int getMaxDecimalPlaces() {
		return maxDecimalPlaces;
	}

	/** True for a string that is not null and not blank. */
	public static boolean isGood(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** True for a number that is neither NaN nor infinite. */
	public static boolean validateDouble(Object value) {
		if (!(value instanceof Number)) {
			return false;
		}
		double d = ((Number) value).doubleValue();
		return !Double.isNaN(d) && !Double.isInfinite(d);
	}

	public static boolean validateClassifier(String value) {
		throw new UnsupportedOperationException();
	}
}
