/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import java.io.Serializable;
import java.util.List;

public class ContentTypeAssociationPath implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ContentTypeId> associationPath;

	ContentTypeAssociationPath(List<ContentTypeId> associationPath) {
		this.associationPath = associationPath;
	}

	public List<ContentTypeId> getAssociationPath() {
		return associationPath;
	}
}
