/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.metadata.ContentTypeId;

public class ObjectDeleteRule extends Rule {
	private static final long serialVersionUID = 1L;


	private ContentTypeId contentTypeId;

	public ObjectDeleteRule(String name, String description, ContentTypeId contentTypeId) {
		super(name, description, 2);
		this.contentTypeId = contentTypeId;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}
}
