/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

public class SimpleCondition extends AbstractCondition {
	private static final long serialVersionUID = 1L;


	private boolean compareAsCaseInsensitive;

	public SimpleCondition() {
	}

	public SimpleCondition(Object attribute, int operator, Object value) {
		setAttribute(attribute);
		setOperator(operator);
		setValue(value);
	}

	public Value getValue() {
		return values.isEmpty() ? null : values.get(0);
	}

	public void setValue(Object value) {
		values.clear();
		values.add(value instanceof Value ? (Value) value : new Value(value));
	}

	public int getIntValue() {
		return values.get(0).getIntValue();
	}

	public String getStringValue() {
		return values.isEmpty() ? null : values.get(0).getStringValue();
	}

	public boolean getCompareAsCaseInsensitive() {
		return compareAsCaseInsensitive;
	}

	public void setCompareAsCaseInsensitive(boolean compareAsCaseInsensitive) {
		this.compareAsCaseInsensitive = compareAsCaseInsensitive;
	}
}
