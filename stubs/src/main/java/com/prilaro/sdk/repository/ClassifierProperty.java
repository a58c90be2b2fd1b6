/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.PropertyType;
import java.sql.Timestamp;

public class ClassifierProperty extends Property {
	private static final long serialVersionUID = 1L;

	private String classifierInput;
	private Timestamp classifierTimestamp;

	public ClassifierProperty() {
	}

	public ClassifierProperty(Object value, PropertyType propertyType) {
		super(value, propertyType);
	}

	public void setClassifierInput(String classifierInput) {
		this.classifierInput = classifierInput;
	}

	public void setClassifierTimestamp(Timestamp classifierTimestamp) {
		this.classifierTimestamp = classifierTimestamp;
	}
}
