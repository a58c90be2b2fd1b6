/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.security.ActorId;
import java.util.Date;

public class PropertyLog {
	private BundleTypeId bundleTypeId;
	private ActorId modifiedBy;
	private Date modifiedDate;
	private Object oldValue;
	private ObjectId propertyId;
	private PropertyTypeId propertyTypeId;
	private Object value;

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
