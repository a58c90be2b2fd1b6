/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class PropertyTypeField extends AbstractObject implements IProfileObjectField, Cloneable {
	private static final long serialVersionUID = 1L;

	private ProfileFieldId fieldId;
	private PropertyTypeId propertyTypeId;
	private BundleTypeId bundleTypeId;
	private String bundleName;
	private String name;
	private IDisplayType displayType;
	private boolean required;
	private boolean readOnly;

	public ObjectId getObjectId() {
		return fieldId;
	}

	public Object clone() {
		return super.clone();
	}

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

	public BundleTypeId getBundleTypeId() {
		return bundleTypeId;
	}

	public void setBundleTypeId(BundleTypeId bundleTypeId) {
		this.bundleTypeId = bundleTypeId;
	}

	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IDisplayType getDisplayType() {
		return displayType;
	}

	public void setDisplayType(IDisplayType displayType) {
		this.displayType = displayType;
	}

	public boolean getRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
