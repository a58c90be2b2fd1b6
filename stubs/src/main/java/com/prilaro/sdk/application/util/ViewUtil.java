/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.metadata.ContentTypeId;

public class ViewUtil {
	public static IProfileView getView(String viewName, ContentTypeId objectTypeId, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}
}
