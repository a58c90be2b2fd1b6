/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.repository;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

public class FolderSW {
	public static Resource create(String fullPath, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static Resource create(String name, String description, ResourceId parentFolderId, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static Resource get(ResourceId folderId, LabelId labelId, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static Resource get(String fullPath, LabelId labelId, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}
}
