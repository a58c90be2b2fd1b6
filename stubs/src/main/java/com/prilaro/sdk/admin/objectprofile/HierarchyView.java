/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.ArrayList;
import java.util.List;

import com.prilaro.sdk.metadata.ContentTypeId;

public class HierarchyView extends AbstractView {
	private static final long serialVersionUID = 1L;

	private List<ContentTypeId> contentTypes = new ArrayList<ContentTypeId>();

	public List<ContentTypeId> getContentTypes() {
		return contentTypes;
	}

	public void addContentType(ContentTypeId contentTypeId) {
		if (!contentTypes.contains(contentTypeId)) {
			contentTypes.add(contentTypeId);
		}
	}

	public void addContentTypes(List<ContentTypeId> contentTypeIds) {
		for (ContentTypeId contentTypeId : contentTypeIds) {
			if (!contentTypes.contains(contentTypeId)) {
				contentTypes.add(contentTypeId);
			}
		}
	}

	public void removeContentTypes(List<ContentTypeId> contentTypeIds) {
		contentTypes.removeAll(contentTypeIds);
	}

	public Object clone() {
		HierarchyView copy = (HierarchyView) super.clone();
		copy.contentTypes = new ArrayList<ContentTypeId>(contentTypes);
		return copy;
	}
}
