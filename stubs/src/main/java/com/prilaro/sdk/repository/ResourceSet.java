/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.HierarchyTypeId;

public class ResourceSet implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private SetId setId;
	private String name;
	private String description;
	private HierarchyTypeId hierarchyType;
	private SetNode root;

	public SetId getSetId() {
		return setId;
	}

	void setSetId(SetId setId) {
		this.setId = setId;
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

	public HierarchyTypeId getHierarchyType() {
		return hierarchyType;
	}

	public void setHierarchyType(HierarchyTypeId hierarchyType) {
		this.hierarchyType = hierarchyType;
	}

	public SetNode getRoot() {
		return root;
	}

	public void setRoot(SetNode root) {
		this.root = root;
	}
}
