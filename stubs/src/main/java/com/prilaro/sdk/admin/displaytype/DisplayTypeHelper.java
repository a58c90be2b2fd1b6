/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

import java.util.Date;
import java.util.Map;

import com.prilaro.sdk.admin.DisplayTypeId;

public class DisplayTypeHelper {
	public static AbstractDisplayType constructDisplayType(DisplayTypeId displayTypeId, Date creationDate,
			String implementationClassName, Map properties) throws Exception {
		throw new UnsupportedOperationException();
	}

	public static Map getParamMap(AbstractDisplayType displayType) throws Exception {
		throw new UnsupportedOperationException();
	}
}
