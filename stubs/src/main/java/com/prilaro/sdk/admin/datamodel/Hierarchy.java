/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentTypeId;

public class Hierarchy extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private HierarchyId hierarchyId;
	private String name;
	private String description;
	private Integer type;
	private Boolean isEnabled;
	private Boolean isSuppliedByVendor;
	private ContentTypeId contentTypeId;
	private String rootFullPath;
	private List<HierarchyLevel> levels = new ArrayList<HierarchyLevel>();

	public ObjectId getObjectId() {
		return hierarchyId;
	}

	public HierarchyId getHierarchyId() {
		return hierarchyId;
	}

	public void setHierarchyId(HierarchyId hierarchyId) {
		this.hierarchyId = hierarchyId;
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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Boolean getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public Boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public void setIsSuppliedByVendor(Boolean isSuppliedByVendor) {
		this.isSuppliedByVendor = isSuppliedByVendor;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public String getRootFullPath() {
		return rootFullPath;
	}

	public void setRootFullPath(String rootFullPath) {
		this.rootFullPath = rootFullPath;
	}

	public List<HierarchyLevel> getLevels() {
		return levels;
	}

	public void setLevels(List<HierarchyLevel> levels) {
		this.levels = levels;
	}
}
