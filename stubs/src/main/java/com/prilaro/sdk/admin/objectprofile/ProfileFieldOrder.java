/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import com.prilaro.sdk.metadata.PropertyTypeId;

public class ProfileFieldOrder implements java.io.Serializable, Comparable<ProfileFieldOrder> {
	private static final long serialVersionUID = 1L;

	private ProfileFieldId fieldId;
	private PropertyTypeId propertyTypeId;
	private int objectOrder;
	private boolean isReadOnly;
	private boolean isVisible;
	private boolean isCompactMode;
	private Integer columnWidth;

	public ProfileFieldId getFieldId() {
		return fieldId;
	}

	public void setFieldId(ProfileFieldId fieldId) {
		this.fieldId = fieldId;
	}

	public PropertyTypeId getPropertyTypeId() {
		return propertyTypeId;
	}

	public void setPropertyTypeId(PropertyTypeId propertyTypeId) {
		this.propertyTypeId = propertyTypeId;
	}

	public int getObjectOrder() {
		return objectOrder;
	}

	public void setObjectOrder(int objectOrder) {
		this.objectOrder = objectOrder;
	}

	public boolean getIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(Boolean isReadOnly) {
		this.isReadOnly = isReadOnly.booleanValue();
	}

	public boolean getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean getIsCompactMode() {
		return isCompactMode;
	}

	public void setIsCompactMode(boolean isCompactMode) {
		this.isCompactMode = isCompactMode;
	}

	/** By the order in the view, then by the field, so that a sorted map of a view's field orders keeps each one. */
	public int compareTo(ProfileFieldOrder other) {
		int byOrder = Integer.compare(objectOrder, other.objectOrder);
		return byOrder != 0 || propertyTypeId == null || other.propertyTypeId == null ? byOrder : propertyTypeId.compareTo(other.propertyTypeId);
	}

	public Integer getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(Integer columnWidth) {
		this.columnWidth = columnWidth;
	}
}
