/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.sdk.repository.classifier.ClassifierResponseDef;
import java.io.IOException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class DataTypeUtil {

	private static final ObjectMapper CLASSIFIER_MAPPER = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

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

	/**
	 * True for a classifier field's value as the platform stores it: empty (a field not classified
	 * yet), or the JSON of a classifier result, which the form's Suggest writes (its text, when,
	 * and an enumeration classifier's suggestions).
	 */
	public static boolean validateClassifier(String value) {
		if (!isGood(value)) {
			return true;
		}
		try {
			return CLASSIFIER_MAPPER.readValue(value, ClassifierResponseDef.class) != null;
		} catch (IOException e) {
			return false;
		}
	}
}
