/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.List;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.PropertyType;

public class ObjectProfileUtil {
	public static List<ObjectProfileId> getInvalidProfilesForLongStringFieldUpdate(PropertyType propertyType,
			OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}
}
