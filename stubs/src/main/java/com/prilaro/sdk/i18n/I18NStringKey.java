/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.AbstractObject;

public class I18NStringKey extends AbstractObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private KeyCategoryId categoryId;
	private String description;
	private String keyValue;
	private final boolean isLabel;
	private boolean isOverriddenByUser;
	private boolean isSuppliedByVendor;
	private boolean isEnabled;

	@Override
	public Object clone() {
		return cloneAbstractObject();
	}

	public I18NStringKey(String name, KeyCategoryId categoryId, String description, String keyValue, boolean isLabel) {
		this.name = name;
		this.categoryId = categoryId;
		this.description = description;
		this.keyValue = keyValue;
		this.isLabel = isLabel;
	}

	public KeyId getKeyId() {
		return (KeyId) getObjectId();
	}

	void setKeyId(KeyId keyId) {
		setObjectId(keyId);
	}

	public String getName() {
		return name;
	}

	public KeyCategoryId getCategoryId() {
		return categoryId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public boolean getIsOverriddenByUser() {
		return isOverriddenByUser;
	}

	public void setIsOverriddenByUser(boolean isOverriddenByUser) {
		this.isOverriddenByUser = isOverriddenByUser;
	}

	public boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public boolean getIsEnabled() {
		return isEnabled;
	}

	void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/** Keys are the same when their names are. */
	@Override
	public boolean equals(Object o) {
		return o instanceof I18NStringKey && name != null && name.equals(((I18NStringKey) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
