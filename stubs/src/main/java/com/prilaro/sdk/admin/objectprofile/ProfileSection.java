/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class ProfileSection extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private ProfileSectionId profileSectionId;
	private ProfileViewId viewId;
	private String name;
	private final List<PropertyTypeId> propertyTypeIds = new ArrayList<PropertyTypeId>();
	private final Map<LocaleId, String> localizedNames = new HashMap<LocaleId, String>();

	public ObjectId getObjectId() {
		return profileSectionId;
	}

	public ProfileSectionId getProfileSectionId() {
		return profileSectionId;
	}

	public void setProfileSectionId(ProfileSectionId profileSectionId) {
		this.profileSectionId = profileSectionId;
	}

	public ProfileViewId getViewId() {
		return viewId;
	}

	public void setViewId(ProfileViewId viewId) {
		this.viewId = viewId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocalizedName(LocaleId localeId, String name) {
		localizedNames.put(localeId, name);
	}

	Map<LocaleId, String> getLocalizedNames() {
		return localizedNames;
	}

	public List<PropertyTypeId> getPropertyTypeIds() {
		return propertyTypeIds;
	}

	public void addPropertyTypeId(PropertyTypeId propertyTypeId) {
		propertyTypeIds.add(propertyTypeId);
	}

	public void removePropertyTypeId(PropertyTypeId propertyTypeId) {
		propertyTypeIds.remove(propertyTypeId);
	}
}
