/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.security.ActorId;
import java.util.Date;

public class PropertyLog implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private BundleTypeId bundleTypeId;
	private ActorId modifiedBy;
	private Date modifiedDate;
	private Object oldValue;
	private ObjectId propertyId;
	private PropertyTypeId propertyTypeId;
	private Object value;

	/** One field's change, as the repository records it when an object is saved. */
	PropertyLog(BundleTypeId bundleTypeId, PropertyTypeId propertyTypeId, ObjectId propertyId, Object oldValue, Object value,
			ActorId modifiedBy, Date modifiedDate) {
		this.bundleTypeId = bundleTypeId;
		this.propertyTypeId = propertyTypeId;
		this.propertyId = propertyId;
		this.oldValue = oldValue;
		this.value = value;
		this.modifiedBy = modifiedBy;
		this.modifiedDate = modifiedDate;
	}

	public BundleTypeId getBundleTypeId() {
		return bundleTypeId;
	}

	public ActorId getModifiedBy() {
		return modifiedBy;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public ObjectId getPropertyId() {
		return propertyId;
	}

	public PropertyTypeId getPropertyTypeId() {
		return propertyTypeId;
	}

	public Object getValue() {
		return value;
	}
}
