/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.datamodel;

import java.util.List;

import com.prilaro.sdk.metadata.ContentTypeId;

public class DataModelOptions {
	private HierarchyId hierarchyId;
	private List<HierarchyLevelId> hierarchyLevelIds;
	private List<Integer> hierarchyType;
	private ContentTypeId contentTypeId;
	private boolean retrieveLevels;

	public HierarchyId getHierarchyId() {
		return hierarchyId;
	}

	public void setHierarchyId(HierarchyId hierarchyId) {
		this.hierarchyId = hierarchyId;
	}

	public List<HierarchyLevelId> getHierarchyLevelIds() {
		return hierarchyLevelIds;
	}

	public void setHierarchyLevelIds(List<HierarchyLevelId> hierarchyLevelIds) {
		this.hierarchyLevelIds = hierarchyLevelIds;
	}

	public List<Integer> getHierarchyType() {
		return hierarchyType;
	}

	public void setHierarchyType(List<Integer> hierarchyType) {
		this.hierarchyType = hierarchyType;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public boolean getRetrieveLevels() {
		return retrieveLevels;
	}

	public void setRetrieveLevels(boolean retrieveLevels) {
		this.retrieveLevels = retrieveLevels;
	}
}
