/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import java.util.List;

public class ContentTypeOptions {
	private boolean objectsIgnore;
	private List<ContentTypeId> contentTypesToInclude;

	public boolean isObjectsIgnore() {
		return objectsIgnore;
	}

	public List<ContentTypeId> getContentTypesToInclude() {
		return contentTypesToInclude;
	}
}
