/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class RPSColumnDefinition {
	private ContentTypeId objectTypeId;
	private PropertyTypeId propertyDefId;
	private String columnName;

	public ContentTypeId getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(ContentTypeId objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public PropertyTypeId getPropertyDefId() {
		return propertyDefId;
	}

	public void setPropertyDefId(PropertyTypeId propertyDefId) {
		this.propertyDefId = propertyDefId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
