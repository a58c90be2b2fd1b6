/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Bundle {
	private BundleType bundleType;
	private List<Property> properties = new ArrayList<Property>();

	public Bundle() {
	}

	public Bundle(List properties, BundleType bundleType) {
		this.properties = properties;
		this.bundleType = bundleType;
	}

	public BundleType getBundleType() {
		return bundleType;
	}

	public void setBundleType(BundleType bundleType) {
		this.bundleType = bundleType;
	}

	public List<Property> getProperties() {
		return properties;
	}

	public void setProperties(List properties) {
		this.properties = properties;
	}

	/**
	 * The property of that name, or null.
	 */
	public Property getProperty(String name) {
		for (Iterator<Property> it = properties.iterator(); it.hasNext();) {
			Property property = it.next();
			if (name.equals(property.getName())) {
				return property;
			}
		}
		return null;
	}

	/**
	 * The property of that type, or null.
	 */
	public Property getProperty(PropertyTypeId propertyTypeId) {
		for (Iterator<Property> it = properties.iterator(); it.hasNext();) {
			Property property = it.next();
			if (property.getPropertyType() != null && propertyTypeId.equals(property.getPropertyType().getPropertyTypeId())) {
				return property;
			}
		}
		return null;
	}
}
