/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class IntegerParamTypeSpec extends JspInputParamTypeSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private String unitsLabel;
	private Integer minValue;
	private Integer maxValue;

	public String getUnitsLabel() {
		return unitsLabel;
	}

	public void setUnitsLabel(String unitsLabel) {
		this.unitsLabel = unitsLabel;
	}

	public Integer getMinValue() {
		return minValue;
	}

	public void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}

	public Integer getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}
}
