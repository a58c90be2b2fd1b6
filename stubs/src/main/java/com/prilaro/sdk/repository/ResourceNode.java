/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.util.ArrayList;
import java.util.List;

public class ResourceNode implements Cloneable {
	private ResourceId resourceId;
	private Resource resource;
	private ArrayList<ResourceNode> associations = new ArrayList<ResourceNode>();
	private List<ResourceId> primaryAssociations = new ArrayList<ResourceId>();
	private NodeListOptions nodeListOptions;
	private boolean sortingEnabled;

	public ResourceId getResourceId() {
		return resourceId;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
		this.resourceId = resource == null ? null : resource.getResourceId();
	}

	/**
	 * The associated nodes in the order they were added: with sorting enabled, the order of the
	 * searches that found them (their sort orders), which is kept.
	 */
	public ArrayList<ResourceNode> getAssociations() {
		return associations;
	}

	public void setAssociations(ArrayList associations) {
		this.associations = associations;
	}

	public void addAssociation(ResourceNode node) {
		associations.add(node);
	}

	public void clearAssociations() {
		associations = new ArrayList<ResourceNode>();
	}

	public void enableSorting(boolean sortingEnabled) {
		this.sortingEnabled = sortingEnabled;
	}

	/**
	 * Whether this node's association with that resource (its parent or its child) is primary.
	 */
	public boolean getIsPrimaryAssociation(ResourceId resourceId) {
		return primaryAssociations.contains(resourceId);
	}

	void addPrimaryAssociation(ResourceId resourceId) {
		primaryAssociations.add(resourceId);
	}

	public NodeListOptions getNodeListOptions() {
		return nodeListOptions;
	}

	public void setNodeListOptions(NodeListOptions nodeListOptions) {
		this.nodeListOptions = nodeListOptions;
	}

	public Object clone() {
		try {
			ResourceNode copy = (ResourceNode) super.clone();
			copy.associations = new ArrayList<ResourceNode>(associations);
			copy.primaryAssociations = new ArrayList<ResourceId>(primaryAssociations);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
