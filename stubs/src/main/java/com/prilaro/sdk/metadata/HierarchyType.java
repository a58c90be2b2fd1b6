/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import java.io.Serializable;

public class HierarchyType implements Serializable {
	private static final long serialVersionUID = 1L;

	private HierarchyTypeId hierarchyTypeId;
	private String name;
	private String inheritsFrom;

	public HierarchyType(String name, String inheritsFrom) {
		this.name = name;
		this.inheritsFrom = inheritsFrom;
	}

	public HierarchyTypeId getHierarchyTypeId() {
		return hierarchyTypeId;
	}

	void setHierarchyTypeId(HierarchyTypeId hierarchyTypeId) {
		this.hierarchyTypeId = hierarchyTypeId;
	}

	public String getName() {
		return name;
	}

	public String getInheritsFrom() {
		return inheritsFrom;
	}
}
