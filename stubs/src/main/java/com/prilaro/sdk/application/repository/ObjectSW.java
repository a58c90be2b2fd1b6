/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.repository;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;

public class ObjectSW {
	public static Object getDirectChildren(ResourceId arg0, ContentTypeId arg1, ContentTypeId arg2, Object arg3, LabelId arg4, Object arg5, OpenpagesSession arg6) {
		throw new UnsupportedOperationException();
	}

	public static Resource getMinimalObject(ResourceId arg0, Object arg1, OpenpagesSession arg2) {
		throw new UnsupportedOperationException();
	}

	public static Resource getPrimaryParent(ResourceId arg0, LabelId arg1, OpenpagesSession arg2) {
		throw new UnsupportedOperationException();
	}

	public static SetId getSetId(OpenpagesSession arg0) {
		throw new UnsupportedOperationException();
	}
}
