/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

/**
 * A parameter a report page asks for, with the message shown for an invalid value.
 */
public class JspInputParam {
	private String jspParamName;
	private String stringValue;
	private String invalidValueMessageKey;
	private Object[] invalidValueMessageArgs;

	public JspInputParam(String jspParamName, String invalidValueMessageKey, Object[] invalidValueMessageArgs) {
		this.jspParamName = jspParamName;
		this.invalidValueMessageKey = invalidValueMessageKey;
		this.invalidValueMessageArgs = invalidValueMessageArgs;
	}

	public String getJspParamName() {
		return jspParamName;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	/**
	 * Whether a value was given.
	 */
	public boolean isValidValue(String value) {
		return value != null && value.trim().length() > 0;
	}

	public String getInalidValueMessageKey() {
		return invalidValueMessageKey;
	}

	public Object[] getInalidValueMessageArgs() {
		return invalidValueMessageArgs;
	}
}
