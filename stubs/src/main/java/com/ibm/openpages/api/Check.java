/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api;

public class Check {

	/** Throws IllegalArgumentException with the message when the object is null. */
	public static void checkNotNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}
}
