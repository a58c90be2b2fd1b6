/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.util.ArrayList;
import java.util.List;

public class SetNode implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private ResourceId resourceId;
	private List<SetNode> associations = new ArrayList<SetNode>();
	private List<ResourceId> newAssociations = new ArrayList<ResourceId>();
	private List<ResourceId> delAssociations = new ArrayList<ResourceId>();

	public SetNode(ResourceId resourceId) {
		this.resourceId = resourceId;
	}

	public ResourceId getResourceId() {
		return resourceId;
	}

	public List<SetNode> getAssociations() {
		return associations;
	}

	public List<ResourceId> getNewAssociations() {
		return newAssociations;
	}

	public List<ResourceId> getDelAssociations() {
		return delAssociations;
	}
}
