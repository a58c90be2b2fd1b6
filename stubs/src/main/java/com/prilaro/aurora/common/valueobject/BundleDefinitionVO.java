/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.BundleDefId;
import com.prilaro.aurora.common.objectid.BundleDefTypeId;
import java.io.Serializable;
import java.util.ArrayList;

public class BundleDefinitionVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private BundleDefId bundleDefId;
	private String name;
	private String description;
	private BundleDefTypeId type;
	private Boolean isSuppliedByVendor;
	private ArrayList propertyDefs;

	public BundleDefId getBundleDefId() {
		return bundleDefId;
	}

	public void setBundleDefId(BundleDefId bundleDefId) {
		this.bundleDefId = bundleDefId;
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

	public BundleDefTypeId getType() {
		return type;
	}

	public void setType(BundleDefTypeId type) {
		this.type = type;
	}

	public Boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public void setIsSuppliedByVendor(Boolean isSuppliedByVendor) {
		this.isSuppliedByVendor = isSuppliedByVendor;
	}

	public ArrayList getPropertyDefs() {
		return propertyDefs;
	}

	public void setPropertyDefs(ArrayList propertyDefs) {
		this.propertyDefs = propertyDefs;
	}

	/** The property definition with this name, or null. */
	public PropertyDefinitionVO getPropertyDef(String name) {
		if (propertyDefs != null) {
			for (Object def : propertyDefs) {
				if (def instanceof PropertyDefinitionVO && ((PropertyDefinitionVO) def).getName().equals(name)) {
					return (PropertyDefinitionVO) def;
				}
			}
		}
		return null;
	}
}
