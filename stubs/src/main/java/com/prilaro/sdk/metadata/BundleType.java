/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.AbstractObject;
import java.util.ArrayList;

public class BundleType extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private long type;
	private ArrayList<PropertyType> propertyTypes;
	private boolean isNestedBundle;
	private boolean isProtected;
	private boolean isTemplate;
	private boolean isJobType;
	private boolean isSuppliedByVendor;

	public BundleType() {
	}

	public BundleTypeId getBundleTypeId() {
		return (BundleTypeId) getObjectId();
	}

	void setBundleTypeId(BundleTypeId bundleTypeId) {
		setObjectId(bundleTypeId);
	}

	/**
	 * Field groups are the same when they have the same id (callers remove an object type's
	 * groups from lists of groups read separately); a group without id is only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BundleType) || getBundleTypeId() == null) {
			return false;
		}
		return getBundleTypeId().equals(((BundleType) other).getBundleTypeId());
	}

	@Override
	public int hashCode() {
		return getBundleTypeId() == null ? System.identityHashCode(this) : getBundleTypeId().hashCode();
	}

	public PropertyType getPropertyType(PropertyTypeId propertyTypeId) {
		if (propertyTypes != null) {
			for (PropertyType propertyType : propertyTypes) {
				if (propertyType.getPropertyTypeId() != null && propertyType.getPropertyTypeId().equals(propertyTypeId)) {
					return propertyType;
				}
			}
		}
		return null;
	}

	/** Whether the stored bundle type of that name is protected; false when there is none. */
	public static boolean getIsProtected(String bundleTypeName) {
		BundleType bundleType = MetadataCache.getBundleType(bundleTypeName);
		return bundleType != null && bundleType.getIsProtected();
	}

	public Object clone() {
		BundleType copy = (BundleType) cloneAbstractObject();
		if (propertyTypes != null) {
			copy.propertyTypes = new ArrayList<PropertyType>(propertyTypes);
		}
		return copy;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public ArrayList<PropertyType> getPropertyTypes() {
		return propertyTypes;
	}

	public void setPropertyTypes(ArrayList<PropertyType> propertyTypes) {
		this.propertyTypes = propertyTypes;
	}

	public boolean getIsNestedBundle() {
		return isNestedBundle || type == 6L;
	}

	public boolean getIsProtected() {
		return isProtected;
	}

	public boolean getIsTemplate() {
		return isTemplate || type == 5L;
	}

	public boolean getIsJobType() {
		return isJobType || type == 4L;
	}

	/** The platform's own field groups (type System, 1) are supplied with it. */
	public boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor || type == 1L;
	}
}
