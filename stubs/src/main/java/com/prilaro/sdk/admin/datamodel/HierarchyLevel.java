/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.datamodel;

import java.util.Date;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentTypeId;

public class HierarchyLevel extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private HierarchyLevelId hierarchyLevelId;
	private HierarchyId hierarchyId;
	private Integer ordinalNumber;
	private String name;
	private String description;
	private ContentTypeId contentTypeId;
	private HierarchyLevelId associatedHierarchyLevelId;
	private String typeForDates;
	private Date createdOn;
	private Date modifiedOn;

	public HierarchyLevel() {
	}

	public HierarchyLevel(HierarchyLevelId hierarchyLevelId, HierarchyId hierarchyId, Integer ordinalNumber, String name,
			String description, ContentTypeId contentTypeId, HierarchyLevelId associatedHierarchyLevelId,
			String typeForDates, Date createdOn, Date modifiedOn) {
		this.hierarchyLevelId = hierarchyLevelId;
		this.hierarchyId = hierarchyId;
		this.ordinalNumber = ordinalNumber;
		this.name = name;
		this.description = description;
		this.contentTypeId = contentTypeId;
		this.associatedHierarchyLevelId = associatedHierarchyLevelId;
		this.typeForDates = typeForDates;
		this.createdOn = createdOn;
		this.modifiedOn = modifiedOn;
	}

	public ObjectId getObjectId() {
		return hierarchyLevelId;
	}

	public HierarchyLevelId getHierarchyLevelId() {
		return hierarchyLevelId;
	}

	public void setHierarchyLevelId(HierarchyLevelId hierarchyLevelId) {
		this.hierarchyLevelId = hierarchyLevelId;
	}

	public HierarchyId getHierarchyId() {
		return hierarchyId;
	}

	public void setHierarchyId(HierarchyId hierarchyId) {
		this.hierarchyId = hierarchyId;
	}

	public Integer getOrdinalNumber() {
		return ordinalNumber;
	}

	public void setOrdinalNumber(Integer ordinalNumber) {
		this.ordinalNumber = ordinalNumber;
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

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public HierarchyLevelId getAssociatedHierarchyLevelId() {
		return associatedHierarchyLevelId;
	}

	public void setAssociatedHierarchyLevelId(HierarchyLevelId associatedHierarchyLevelId) {
		this.associatedHierarchyLevelId = associatedHierarchyLevelId;
	}

	public String getTypeForDates() {
		return typeForDates;
	}

	public void setTypeForDates(String typeForDates) {
		this.typeForDates = typeForDates;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public Date getModifiedOn() {
		return modifiedOn;
	}
}
