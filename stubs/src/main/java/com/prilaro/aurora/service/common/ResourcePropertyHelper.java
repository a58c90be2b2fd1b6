/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.common;

public class ResourcePropertyHelper {

	/** The value of a property of the given data type, read from its text form. */
	public static Object getObjectValue(Integer dataType, String data) {
		throw new UnsupportedOperationException();
	}
}
