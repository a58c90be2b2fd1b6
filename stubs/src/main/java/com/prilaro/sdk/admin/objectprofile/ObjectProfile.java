/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.ArrayList;
import java.util.List;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;

public class ObjectProfile extends AbstractObject implements Cloneable {
	private static final long serialVersionUID = 1L;

	private ObjectProfileId objectProfileId;
	private String name;
	private String description;
	private boolean isDisabled;
	private boolean isDefaultSelection;
	private boolean isFallback;
	private List<ProfileObjectType> objectTypes = new ArrayList<ProfileObjectType>();
	private List<ResourceId> reportIds = new ArrayList<ResourceId>();
	private List<ObjectProfileResourceAssociation> resourceAssociations = new ArrayList<ObjectProfileResourceAssociation>();
	/** Object types taken out since the profile was read, for updateObjectProfile to remove. */
	private List<ContentTypeId> removedObjectTypes = new ArrayList<ContentTypeId>();

	public ObjectId getObjectId() {
		return objectProfileId;
	}

	public ObjectProfileId getObjectProfileId() {
		return objectProfileId;
	}

	public void setObjectProfileId(ObjectProfileId objectProfileId) {
		this.objectProfileId = objectProfileId;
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

	public boolean getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean getIsDefaultSelection() {
		return isDefaultSelection;
	}

	public void setIsDefaultSelection(boolean isDefaultSelection) {
		this.isDefaultSelection = isDefaultSelection;
	}

	public boolean getIsFallback() {
		return isFallback;
	}

	public void setIsFallback(boolean isFallback) {
		this.isFallback = isFallback;
	}

	public List<ProfileObjectType> getObjectTypes() {
		return objectTypes;
	}

	public void setObjectTypes(List<ProfileObjectType> objectTypes) {
		this.objectTypes = objectTypes;
	}

	public ProfileObjectType getObjectType(ContentTypeId contentTypeId) {
		for (ProfileObjectType objectType : objectTypes) {
			if (contentTypeId.equals(objectType.getContentTypeId())) {
				return objectType;
			}
		}
		return null;
	}

	public void setObjectType(ProfileObjectType objectType) {
		for (int i = 0; i < objectTypes.size(); i++) {
			ProfileObjectType existing = objectTypes.get(i);
			if ((objectType.getObjectTypeId() != null && objectType.getObjectTypeId().equals(existing.getObjectTypeId()))
					|| (objectType.getContentTypeId() != null && objectType.getContentTypeId().equals(existing.getContentTypeId()))) {
				objectTypes.set(i, objectType);
				return;
			}
		}
		objectTypes.add(objectType);
	}

	public void removeObjectType(ContentTypeId contentTypeId) {
		removedObjectTypes.add(contentTypeId);
		for (int i = objectTypes.size() - 1; i >= 0; i--) {
			if (contentTypeId.equals(objectTypes.get(i).getContentTypeId())) {
				objectTypes.remove(i);
			}
		}
	}

	public List<ContentTypeId> getRemovedObjectTypes() {
		return removedObjectTypes;
	}

	public Object clone() {
		ObjectProfile copy = (ObjectProfile) super.clone();
		copy.removedObjectTypes = new ArrayList<ContentTypeId>(removedObjectTypes);
		copy.objectTypes = new ArrayList<ProfileObjectType>();
		for (ProfileObjectType objectType : objectTypes) {
			copy.objectTypes.add((ProfileObjectType) objectType.clone());
		}
		copy.reportIds = new ArrayList<ResourceId>(reportIds);
		copy.resourceAssociations = new ArrayList<ObjectProfileResourceAssociation>(resourceAssociations);
		return copy;
	}

	public List<ResourceId> getReportIds() {
		return reportIds;
	}

	public void setReportIds(List<ResourceId> reportIds) {
		this.reportIds = reportIds;
	}

	public List<ObjectProfileResourceAssociation> getResourceAssociations(int type) {
		List<ObjectProfileResourceAssociation> result = new ArrayList<ObjectProfileResourceAssociation>();
		for (ObjectProfileResourceAssociation association : resourceAssociations) {
			if (association.getType() == type) {
				result.add(association);
			}
		}
		return result;
	}

	public void setResourceAssociations(List<ObjectProfileResourceAssociation> resourceAssociations) {
		this.resourceAssociations = resourceAssociations;
	}
}
