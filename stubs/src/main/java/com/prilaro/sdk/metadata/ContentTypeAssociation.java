/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.AbstractObject;

public class ContentTypeAssociation extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private ContentTypeId parentId;
	private ContentTypeId childId;
	private String hierarchyType;
	private int type;
	private int isSupported;
	private int minChildren;
	private int maxChildren;
	private int minParents;
	private int maxParents;

	public ContentTypeAssociation() {
	}

	public ContentTypeAssociation(ContentTypeId parentId, ContentTypeId childId, String hierarchyType, int type,
			int isSupported) {
		this.parentId = parentId;
		this.childId = childId;
		this.hierarchyType = hierarchyType;
		this.type = type;
		this.isSupported = isSupported;
	}

	public ContentTypeAssociationId getAssociationId() {
		return (ContentTypeAssociationId) getObjectId();
	}

	void setAssociationId(ContentTypeAssociationId associationId) {
		setObjectId(associationId);
	}

	public Object clone() {
		return cloneAbstractObject();
	}

	public ContentTypeId getParentId() {
		return parentId;
	}

	public ContentTypeId getChildId() {
		return childId;
	}

	public String getHierarchyType() {
		return hierarchyType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsSupported() {
		return isSupported;
	}

	public void setIsSupported(int isSupported) {
		this.isSupported = isSupported;
	}

	public int getMinChildren() {
		return minChildren;
	}

	public void setMinChildren(int minChildren) {
		this.minChildren = minChildren;
	}

	public int getMaxChildren() {
		return maxChildren;
	}

	public void setMaxChildren(int maxChildren) {
		this.maxChildren = maxChildren;
	}

	public int getMinParents() {
		return minParents;
	}

	public void setMinParents(int minParents) {
		this.minParents = minParents;
	}

	public int getMaxParents() {
		return maxParents;
	}

	public void setMaxParents(int maxParents) {
		this.maxParents = maxParents;
	}
}
