/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

public class DateParam {
	private Object dateFormat;

	public Object getDateFormat() {
		return dateFormat;
	}
}
