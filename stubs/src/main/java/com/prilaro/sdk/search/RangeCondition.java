/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

public class RangeCondition extends AbstractCondition {
	private static final long serialVersionUID = 1L;


	private Value lowValue;
	private Value highValue;

	public RangeCondition() {
	}

	public RangeCondition(Object attribute, Object lowValue, Object highValue) {
		setAttribute(attribute);
		setLowValue(lowValue);
		setHighValue(highValue);
	}

	public Value getLowValue() {
		return lowValue;
	}

	public Value getHighValue() {
		return highValue;
	}

	public void setLowValue(Object value) {
		lowValue = value instanceof Value ? (Value) value : new Value(value);
		resetValues();
	}

	public void setHighValue(Object value) {
		highValue = value instanceof Value ? (Value) value : new Value(value);
		resetValues();
	}

	private void resetValues() {
		values.clear();
		if (lowValue != null) {
			values.add(lowValue);
		}
		if (highValue != null) {
			values.add(highValue);
		}
	}
}
