/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import java.util.ArrayList;
import java.util.Iterator;

public class Bundle implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private BundleType bundleType;
	private ArrayList<Property> properties = new ArrayList<Property>();

	public Bundle() {
	}

	public Bundle(ArrayList properties, BundleType bundleType) {
		this.properties = properties;
		this.bundleType = bundleType;
	}

	public BundleType getBundleType() {
		return bundleType;
	}

	public void setBundleType(BundleType bundleType) {
		this.bundleType = bundleType;
	}

	public ArrayList<Property> getProperties() {
		return properties;
	}

	public void setProperties(ArrayList properties) {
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

	/** As a value (e.g. of a currency field): the values its properties hold, in their order. */
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (Property property : properties) {
			if (property.getValue() != null) {
				text.append(text.length() == 0 ? "" : " ").append(property.getValue());
			}
		}
		return text.toString();
	}
}
