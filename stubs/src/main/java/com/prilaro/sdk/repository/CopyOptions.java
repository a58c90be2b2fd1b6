/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.ContentTypeId;
import java.util.ArrayList;
import java.util.List;

public class CopyOptions {
	private int conflictResolution;
	private List<ContentTypeId> contentTypesToInclude = new ArrayList<ContentTypeId>();

	public void setConflictResolution(int conflictResolution) {
		this.conflictResolution = conflictResolution;
	}

	public void includeContentTypes(List<ContentTypeId> contentTypeIds) {
		contentTypesToInclude.addAll(contentTypeIds);
	}

	int getConflictResolution() {
		return conflictResolution;
	}

	/** Whether objects of the type are copied: any type when none are named. */
	boolean includes(ContentTypeId contentTypeId) {
		return contentTypesToInclude.isEmpty() || contentTypesToInclude.contains(contentTypeId);
	}
}
