/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.system;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class SubSystemField implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private SubSystemFieldId subSystemFieldId;
	private SubSystemId subSystemId;
	private SubSystem subSystem;
	private ContentTypeId contentTypeId;
	private PropertyTypeId propertyTypeId;
	private boolean isExcluded;

	public SubSystemFieldId getSubSystemFieldId() {
		return subSystemFieldId;
	}

	public void setSubSystemFieldId(SubSystemFieldId subSystemFieldId) {
		this.subSystemFieldId = subSystemFieldId;
	}

	public SubSystemId getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(SubSystemId subSystemId) {
		this.subSystemId = subSystemId;
	}

	public SubSystem getSubSystem() {
		return subSystem;
	}

	public void setSubSystem(SubSystem subSystem) {
		this.subSystem = subSystem;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public PropertyTypeId getPropertyTypeId() {
		return propertyTypeId;
	}

	public void setPropertyTypeId(PropertyTypeId propertyTypeId) {
		this.propertyTypeId = propertyTypeId;
	}

	public boolean getIsExcluded() {
		return isExcluded;
	}

	public void setIsExcluded(boolean isExcluded) {
		this.isExcluded = isExcluded;
	}

	/** The same exclusion: the same field of the same object type in the same sub-system. */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SubSystemField)) {
			return false;
		}
		SubSystemField field = (SubSystemField) other;
		return same(subSystemId, field.subSystemId) && same(contentTypeId, field.contentTypeId) && same(propertyTypeId, field.propertyTypeId);
	}

	@Override
	public int hashCode() {
		return (propertyTypeId == null ? 0 : propertyTypeId.hashCode()) * 31 + (subSystemId == null ? 0 : subSystemId.hashCode());
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
