/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class EnumStringParamTypeSpec extends JspInputParamTypeSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private String[] enumValues;

	public String[] getEnumValues() {
		return enumValues;
	}

	public void setEnumValues(String[] enumValues) {
		this.enumValues = enumValues;
	}
}
