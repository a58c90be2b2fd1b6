/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class TimeParamTypeSpec extends JspInputParamTypeSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private String minValueString;
	private String maxValueString;

	public String getMinValueString() {
		return minValueString;
	}

	public void setMinValueString(String minValueString) {
		this.minValueString = minValueString;
	}

	public String getMaxValueString() {
		return maxValueString;
	}

	public void setMaxValueString(String maxValueString) {
		this.maxValueString = maxValueString;
	}
}
