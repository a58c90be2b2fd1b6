/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class ObjectProfileCache {
	public static ObjectProfile getProfile(ObjectProfileId objectProfileId) {
		throw new UnsupportedOperationException();
	}

	public static ObjectProfile getProfile(String name) {
		throw new UnsupportedOperationException();
	}

	public static IDisplayType getDisplayType(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId) {
		throw new UnsupportedOperationException();
	}

	public static void refreshFullCache(boolean force) {
		throw new UnsupportedOperationException();
	}
}
