/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.metadata.PropertyTypeId;
import java.io.Serializable;

public class Criterion implements Serializable {
	private static final long serialVersionUID = 1L;


	private PropertyTypeId propertyTypeId;
	private String operator;
	private String value;

	public Criterion(PropertyTypeId propertyTypeId, String operator) {
		this.propertyTypeId = propertyTypeId;
		this.operator = operator;
	}

	public PropertyTypeId getPropertyTypeId() {
		return propertyTypeId;
	}

	public String getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
