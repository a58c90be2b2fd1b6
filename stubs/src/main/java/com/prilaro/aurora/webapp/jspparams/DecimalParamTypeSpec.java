/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class DecimalParamTypeSpec extends JspInputParamTypeSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private String unitsLabel;
	private Double minValue;
	private Double maxValue;

	public String getUnitsLabel() {
		return unitsLabel;
	}

	public void setUnitsLabel(String unitsLabel) {
		this.unitsLabel = unitsLabel;
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double minValue) {
		this.minValue = minValue;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}
}
