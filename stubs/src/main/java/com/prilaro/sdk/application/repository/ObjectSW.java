/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.repository;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;
import java.util.List;

public class ObjectSW {
	public static SetId getSetId(OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static Resource getMinimalObject(ResourceId objectId, LabelId labelId, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static Resource getPrimaryParent(ResourceId objectId, LabelId labelId, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static List<Resource> getPrimaryParentHierarchy(ResourceId objectId, LabelId labelId, boolean includeSelf,
			OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static List<Resource> getDirectChildren(ResourceId parentId, ContentTypeId parentTypeId, ContentTypeId childTypeId,
			List<PropertyTypeId> fields, LabelId labelId, Object sortOrder, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}
}
