/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class BooleanParamTypeSpec extends JspInputParamTypeSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private String trueString;
	private String falseString;

	public String getTrueString() {
		return trueString;
	}

	public void setTrueString(String trueString) {
		this.trueString = trueString;
	}

	public String getFalseString() {
		return falseString;
	}

	public void setFalseString(String falseString) {
		this.falseString = falseString;
	}
}
