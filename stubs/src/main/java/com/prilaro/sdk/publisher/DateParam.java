/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

/**
 * A date parameter, passed to the report in the given SimpleDateFormat pattern.
 */
public class DateParam extends JspInputParam {
	private String dateFormat;

	public DateParam(String jspParamName, String invalidValueMessageKey, Object[] invalidValueMessageArgs, String dateFormat) {
		super(jspParamName, invalidValueMessageKey, invalidValueMessageArgs);
		this.dateFormat = dateFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}
}
