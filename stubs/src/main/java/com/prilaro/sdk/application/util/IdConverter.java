/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.common.ObjectId;

public class IdConverter {
	/**
	 * The id's number as a string, or null for no id.
	 */
	public static String toString(ObjectId id) {
		return id == null ? null : String.valueOf(id.getId());
	}
}
