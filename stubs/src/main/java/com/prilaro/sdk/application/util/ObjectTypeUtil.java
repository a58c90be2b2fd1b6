/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.metadata.ContentTypeId;

public class ObjectTypeUtil {
	public static ContentTypeId getId(String objectTypeName) {
		throw new UnsupportedOperationException();
	}

	public static boolean isMaster(ContentTypeId objectTypeId) {
		throw new UnsupportedOperationException();
	}

	public static boolean isSelfContained(String objectTypeName) {
		throw new UnsupportedOperationException();
	}
}
