/*
 * Holds one tier's minimum and maximum bounds and its rate value, set by either constructor and
 * read back through getters.
 */
package com.prilaro.apps.common.tieredvalue;

public class Tier {
	public Tier(long minimum, long maximum, float value) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.value = value;
	}
	
	/**
	 * Parses decimal text; a non-numeric or out-of-range string makes Long.parseLong or
	 * Double.parseDouble throw NumberFormatException.
	 */
	public Tier(String minimum, String maximum, String value) {
		this.minimum = Long.parseLong(minimum);
		this.maximum = Long.parseLong(maximum);
		this.value = Double.parseDouble(value);
	}

	/**
	 * @return Returns the maximum.
	 */
	public long getMaximum() {
		return maximum;
	}
	/**
	 * @return Returns the minimum.
	 */
	public long getMinimum() {
		return minimum;
	}
	/**
	 * @return Returns the value.
	 */
	public double getValue() {
		return value;
	}

	long minimum;
	long maximum;
	double value;
}
