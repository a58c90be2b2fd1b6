/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.helper;

public class ObjectIdMapper {

	public static com.prilaro.sdk.repository.ResourceId getSDKResourceId(com.prilaro.aurora.common.objectid.ResourceId id) {
		return new com.prilaro.sdk.repository.ResourceId(id.getId());
	}

	public static com.prilaro.aurora.common.objectid.ResourceId getVOResourceId(com.prilaro.sdk.repository.ResourceId id) {
		return new com.prilaro.aurora.common.objectid.ResourceId(id.getId());
	}

	public static com.prilaro.aurora.common.objectid.LabelId getVOLabelId(com.prilaro.sdk.repository.LabelId id) {
		return new com.prilaro.aurora.common.objectid.LabelId(id.getId());
	}

	public static com.prilaro.aurora.common.objectid.VersionId getVOVersionId(com.prilaro.sdk.repository.VersionId id) {
		return new com.prilaro.aurora.common.objectid.VersionId(id.getId());
	}

	public static com.prilaro.aurora.common.objectid.AppPermissionId getVOApplicationPermissionId(com.prilaro.sdk.security.ApplicationPermissionId id) {
		return new com.prilaro.aurora.common.objectid.AppPermissionId(id.getId());
	}
}
