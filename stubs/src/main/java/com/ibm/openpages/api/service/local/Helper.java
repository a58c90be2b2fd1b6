/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local;

public class Helper {

	/** The system name of a field of a field group: "group:field". */
	public static String makeSystemName(String groupName, String fieldName) {
		return groupName + ":" + fieldName;
	}
}
