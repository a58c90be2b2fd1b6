/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

public class JspInputParam {
	private Object inalidValueMessageArgs;
	private Object inalidValueMessageKey;
	private String jspParamName;
	private Object stringValue;

	public Object getInalidValueMessageArgs() {
		return inalidValueMessageArgs;
	}

	public Object getInalidValueMessageKey() {
		return inalidValueMessageKey;
	}

	public String getJspParamName() {
		return jspParamName;
	}

	public Object getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}
}
