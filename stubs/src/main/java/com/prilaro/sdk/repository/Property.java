/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.PropertyType;

public class Property implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private PropertyType propertyType;
	private String name;
	private Object value;
	private Object originalValue;
	private boolean modified;
	private boolean canRead = true;
	private boolean canWrite = true;

	public Property() {
	}

	public Property(Object value, PropertyType propertyType) {
		this.value = value;
		this.originalValue = value;
		this.propertyType = propertyType;
	}

	public PropertyType getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(PropertyType propertyType) {
		this.propertyType = propertyType;
	}

	public String getName() {
		if (name == null && propertyType != null) {
			return propertyType.getName();
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDataType() {
		return propertyType.getDataType();
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		this.modified = true;
	}

	/**
	 * The value as it was before any change.
	 */
	public Object getOriginalValue() {
		return originalValue;
	}

	/**
	 * The value the property stands for: of an enumeration (e.g. a currency), the name of the value
	 * chosen rather than its number.
	 */
	public Object getDerivedValue() {
		if (value instanceof Integer && propertyType != null && propertyType.getEnumType() != null
				&& propertyType.getEnumType().getValueByValue((Integer) value) != null) {
			return propertyType.getEnumType().getValue((Integer) value);
		}
		return value;
	}

	/** Takes the value as the stored value; the store keeps an empty text as no value. */
	void markStored() {
		if ("".equals(value)) {
			value = null;
		}
		originalValue = value;
		modified = false;
	}

	/** Whether the value was set and differs from the stored value. */
	public boolean isModified() {
		// An empty text is no value, as the store keeps it.
		Object now = "".equals(value) ? null : value;
		return modified && (now == null ? originalValue != null : !now.equals(originalValue));
	}

	/**
	 * Whether the property had a stored value before any change.
	 */
	public boolean gethasPersistentValue() {
		return originalValue != null;
	}

	public boolean getCanRead() {
		return canRead;
	}

	public boolean getCanWrite() {
		return canWrite;
	}

	/** The user's access to the field (FieldRules). */
	void setAccess(boolean canRead, boolean canWrite) {
		this.canRead = canRead;
		this.canWrite = canWrite;
	}
}
