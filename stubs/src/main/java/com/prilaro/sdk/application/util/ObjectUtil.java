/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.aurora.service.repository.resource.ResourceNotFoundException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import java.util.List;

public class ObjectUtil {
	public static FileType getFileType(OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Options that fetch a resource without ACLs, locks or large text, in the given reporting period.
	 */
	public static ResourceOptions getMinimalOptions(LabelId labelId) {
		ResourceOptions options = new ResourceOptions();
		options.setIncludeAcls(false);
		options.setIncludeLocks(false);
		options.setRetrieveLargeTextData(false);
		options.setLabelId(labelId);
		return options;
	}

	/**
	 * Whether the ACL grants the access named "canRead", "canWrite", "canDelete", "canAssociate" or
	 * "canManage"; a granted access has the value 1.
	 */
	public static boolean hasAccess(Acl acl, String accessType) {
		Integer value = null;
		if ("canRead".equals(accessType)) {
			value = acl.getCanRead();
		} else if ("canWrite".equals(accessType)) {
			value = acl.getCanWrite();
		} else if ("canDelete".equals(accessType)) {
			value = acl.getCanDelete();
		} else if ("canAssociate".equals(accessType)) {
			value = acl.getCanAssociate();
		} else if ("canManage".equals(accessType)) {
			value = acl.getCanManage();
		}
		return value != null && value.intValue() == 1;
	}

	public static Resource populateResource(String name, String description, String comment, List<Bundle> bundles,
			String objectTypeName, ResourceId folderId, OpenpagesSession session) throws OpenpagesException {
		throw new UnsupportedOperationException();
	}

	public static boolean isSelfContainedObjectType(String objectTypeName) {
		throw new UnsupportedOperationException();
	}

	public static ResourceId determineDefaultFolderSummary(ContentTypeId objectTypeId, ContentTypeId parentObjectTypeId,
			ResourceSummary parentObject, boolean create, OpenpagesSession session)
			throws AccessDeniedException, ResourceNotFoundException {
		throw new UnsupportedOperationException();
	}
}
