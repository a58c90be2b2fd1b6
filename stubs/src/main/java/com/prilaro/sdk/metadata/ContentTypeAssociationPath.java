/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import java.util.List;

public class ContentTypeAssociationPath {
	private List<ContentTypeId> associationPath;

	public List<ContentTypeId> getAssociationPath() {
		return associationPath;
	}
}
