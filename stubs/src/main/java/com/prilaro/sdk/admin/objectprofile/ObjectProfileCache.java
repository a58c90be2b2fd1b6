/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

/** Reads the object profiles of the platform store (a copy at each call, so never stale). */
public class ObjectProfileCache {
	public static ObjectProfile getProfile(ObjectProfileId objectProfileId) {
		try {
			return new AdminService().getObjectProfile(objectProfileId);
		} catch (ProfileNotFoundException e) {
			return null;
		}
	}

	public static ObjectProfile getProfile(String name) {
		try {
			return new AdminService().getObjectProfile(name);
		} catch (ProfileNotFoundException e) {
			return null;
		}
	}

	/** The display type a profile gives the field of that object type, the fallback profile's first. */
	public static IDisplayType getDisplayType(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId) {
		AdminService adminService = new AdminService();
		IDisplayType found = null;
		for (ObjectProfile profile : adminService.getObjectProfiles()) {
			ProfileObjectType objectType = profile.getObjectType(contentTypeId);
			IProfileObjectField field = objectType == null ? null : objectType.getField(propertyTypeId);
			IDisplayType displayType = field instanceof PropertyTypeField ? ((PropertyTypeField) field).getDisplayType() : null;
			if (displayType != null && (found == null || profile.getIsFallback())) {
				found = displayType;
			}
		}
		return found;
	}

	/** Profiles are read from the store at each call: nothing is held to refresh. */
	public static void refreshFullCache(boolean force) {
	}
}
