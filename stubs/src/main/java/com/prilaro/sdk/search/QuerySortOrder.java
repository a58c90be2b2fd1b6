/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import java.io.Serializable;

public class QuerySortOrder implements Serializable {
	private static final long serialVersionUID = 1L;


	private ContentTypeId contentTypeId;
	private PropertyTypeId propertyTypeId;
	private int direction;

	public QuerySortOrder() {
	}

	public QuerySortOrder(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId, int direction) {
		this.contentTypeId = contentTypeId;
		this.propertyTypeId = propertyTypeId;
		this.direction = direction;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public PropertyTypeId getPropertyTypeId() {
		return propertyTypeId;
	}

	public void setPropertyTypeId(PropertyTypeId propertyTypeId) {
		this.propertyTypeId = propertyTypeId;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
}
