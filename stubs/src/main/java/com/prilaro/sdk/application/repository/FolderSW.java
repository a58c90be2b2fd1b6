/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.repository;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

public class FolderSW {
	public static Resource create(String arg0, String arg1, ResourceId arg2, OpenpagesSession arg3) {
		throw new UnsupportedOperationException();
	}

	public static Object create(String arg0, OpenpagesSession arg1) {
		throw new UnsupportedOperationException();
	}

	public static Resource get(ResourceId arg0, LabelId arg1, OpenpagesSession arg2) {
		throw new UnsupportedOperationException();
	}

	public static Object get(String arg0, Object arg1, OpenpagesSession arg2) {
		throw new UnsupportedOperationException();
	}
}
