/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class HierarchyType {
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

	public String getName() {
		return name;
	}

	public String getInheritsFrom() {
		return inheritsFrom;
	}
}
