/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.system;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class SubSystemOptions {
	private SubSystemId subSystemId;
	private ContentTypeId contentTypeId;
	private PropertyTypeId propertTypeId;

	public SubSystemId getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(SubSystemId subSystemId) {
		this.subSystemId = subSystemId;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public PropertyTypeId getPropertTypeId() {
		return propertTypeId;
	}

	public void setPropertTypeId(PropertyTypeId propertTypeId) {
		this.propertTypeId = propertTypeId;
	}
}
