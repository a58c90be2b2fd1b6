/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import java.util.ArrayList;

public class MultiValueCondition extends AbstractCondition {
	private static final long serialVersionUID = 1L;


	public MultiValueCondition() {
	}

	public MultiValueCondition(Object attribute, int operator) {
		setAttribute(attribute);
		setOperator(operator);
	}

	public void addValue(Object value) {
		values.add(value instanceof Value ? (Value) value : new Value(value));
	}

	public ArrayList<Value> getValues() {
		return values;
	}

	public void setValues(ArrayList<Value> values) {
		this.values = values;
	}
}
