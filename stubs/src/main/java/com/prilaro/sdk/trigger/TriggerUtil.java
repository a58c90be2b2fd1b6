/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

public class TriggerUtil {

	public static boolean isNamedParameter(String value) {
		throw new UnsupportedOperationException();
	}
}
