/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.rls;

import com.prilaro.sdk.metadata.PropertyTypeId;

public class FLSPropertyAccess implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private PropertyTypeId property;
	private Boolean readSelected;
	private Boolean updateSelected;

	public PropertyTypeId getProperty() {
		return property;
	}

	public void setProperty(PropertyTypeId property) {
		this.property = property;
	}

	public Boolean getReadSelected() {
		return readSelected;
	}

	public void setReadSelected(Boolean readSelected) {
		this.readSelected = readSelected;
	}

	public Boolean getUpdateSelected() {
		return updateSelected;
	}

	public void setUpdateSelected(Boolean updateSelected) {
		this.updateSelected = updateSelected;
	}
}
