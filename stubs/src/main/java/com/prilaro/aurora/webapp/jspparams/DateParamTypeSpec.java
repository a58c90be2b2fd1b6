/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class DateParamTypeSpec extends JspInputParamTypeSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private Integer minYear;
	private Integer maxYear;
	private String javaFormatString;

	public Integer getMinYear() {
		return minYear;
	}

	public void setMinYear(Integer minYear) {
		this.minYear = minYear;
	}

	public Integer getMaxYear() {
		return maxYear;
	}

	public void setMaxYear(Integer maxYear) {
		this.maxYear = maxYear;
	}

	public String getJavaFormatString() {
		return javaFormatString;
	}

	public void setJavaFormatString(String javaFormatString) {
		this.javaFormatString = javaFormatString;
	}
}
