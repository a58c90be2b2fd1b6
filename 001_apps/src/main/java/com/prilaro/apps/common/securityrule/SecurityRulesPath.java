/*
 * Holds one found association path in two forms, a bracketed name path and a readable label path,
 * as filled by SecurityRulesPathSearchAction.
 */
package com.prilaro.apps.common.securityrule;

import java.io.Serializable;

public class SecurityRulesPath implements Serializable {
	private String namePath;
	private String labelPath;
	
	public String getNamePath() {
		return namePath;
	}
	public void setNamePath(String namePath) {
		this.namePath = namePath;
	}
	public String getLabelPath() {
		return labelPath;
	}
	public void setLabelPath(String labelPath) {
		this.labelPath = labelPath;
	}

}
