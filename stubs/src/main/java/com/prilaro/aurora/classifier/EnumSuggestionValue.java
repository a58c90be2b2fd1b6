/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.io.Serializable;

public class EnumSuggestionValue implements Serializable {
	private static final long serialVersionUID = 1L;


	private long enumTypeId;
	private String value;
	private String label;

	public long getEnumTypeId() {
		return enumTypeId;
	}

	public void setEnumTypeId(long enumTypeId) {
		this.enumTypeId = enumTypeId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
