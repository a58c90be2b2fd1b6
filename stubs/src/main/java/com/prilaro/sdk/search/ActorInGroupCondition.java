/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

public class ActorInGroupCondition extends AbstractCondition {
	private static final long serialVersionUID = 1L;


	public ActorInGroupCondition() {
	}

	public ActorInGroupCondition(Object attribute, String value) {
		setAttribute(attribute);
		setValue(value);
	}

	public Value getValue() {
		return values.isEmpty() ? null : values.get(0);
	}

	public String getStringValue() {
		return values.isEmpty() ? null : values.get(0).getStringValue();
	}

	public void setValue(String value) {
		values.clear();
		values.add(new Value(value));
	}
}
