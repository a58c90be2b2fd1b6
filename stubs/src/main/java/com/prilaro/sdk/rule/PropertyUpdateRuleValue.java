/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import java.io.Serializable;

public class PropertyUpdateRuleValue implements Serializable {
	private static final long serialVersionUID = 1L;


	private String propertyUpdateRuleValue;

	public PropertyUpdateRuleValue(String propertyUpdateRuleValue) {
		this.propertyUpdateRuleValue = propertyUpdateRuleValue;
	}

	public String getPropertyUpdateRuleValue() {
		return propertyUpdateRuleValue;
	}
}
