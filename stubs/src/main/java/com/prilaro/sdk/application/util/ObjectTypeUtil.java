/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetadataCache;

public class ObjectTypeUtil {
	/** The category id of master object types. */
	static final int MASTER_CATEGORY = 8;
	/** The registry setting listing the self-contained object types, separated by commas. */
	static final String SELF_CONTAINED_OBJECT_TYPES = "/OpenPages/Common/Self Contained Object Types";

	/** The id of the object type of that name, or null when there is none. */
	public static ContentTypeId getId(String objectTypeName) {
		ContentType contentType = MetadataCache.getContentType(objectTypeName);
		return contentType == null ? null : contentType.getContentTypeId();
	}

	/** Whether the object type is of the Master category. */
	public static boolean isMaster(ContentTypeId objectTypeId) {
		ContentType contentType = MetadataCache.getContentType(objectTypeId);
		return contentType != null && contentType.getCategoryId() == MASTER_CATEGORY;
	}

	/** Whether the registry lists the object type as self-contained. */
	public static boolean isSelfContained(String objectTypeName) {
		if (objectTypeName == null) {
			return false;
		}
		for (String name : Registry.getStringValue(SELF_CONTAINED_OBJECT_TYPES, "").split(",")) {
			if (objectTypeName.equals(name.trim())) {
				return true;
			}
		}
		return false;
	}
}
