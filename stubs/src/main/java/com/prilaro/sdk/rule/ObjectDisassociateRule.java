/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.metadata.ContentTypeId;

public class ObjectDisassociateRule extends Rule {
	private static final long serialVersionUID = 1L;


	private ContentTypeId parentContentTypeId;
	private ContentTypeId childContentTypeId;

	public ObjectDisassociateRule(String name, String description, ContentTypeId parentContentTypeId, ContentTypeId childContentTypeId) {
		super(name, description, 3);
		this.parentContentTypeId = parentContentTypeId;
		this.childContentTypeId = childContentTypeId;
	}

	public ContentTypeId getParentContentTypeId() {
		return parentContentTypeId;
	}

	public ContentTypeId getChildContentTypeId() {
		return childContentTypeId;
	}
}
