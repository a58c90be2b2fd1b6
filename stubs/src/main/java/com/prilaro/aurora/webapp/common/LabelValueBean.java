/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.common;

import java.io.Serializable;

public class LabelValueBean implements Serializable {
	private static final long serialVersionUID = 1L;


	private String label;
	private String value;

	public LabelValueBean(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
