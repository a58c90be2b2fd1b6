/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.ContentTypeId;
import java.io.Serializable;

public class ContentTypeVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private ContentTypeId contentTypeId;
	private String name;

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
