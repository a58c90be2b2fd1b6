/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentTypeId;
import java.io.Serializable;
import java.util.Collection;

public class QueryDefinitionListOptions implements Serializable {
	private static final long serialVersionUID = 1L;


	private ContentTypeId contentTypeId;
	private Collection<ContentTypeId> contentTypeIds;
	private ObjectProfileId objectProfileId;
	private ProfileViewId profileViewId;
	private QueryDefinitionId queryDefinitionId;
	private ViewTypeId viewTypeId;
	private int type;
	private int visibility;

	ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	Collection<ContentTypeId> getContentTypeIds() {
		return contentTypeIds;
	}

	ObjectProfileId getObjectProfileId() {
		return objectProfileId;
	}

	ViewTypeId getViewTypeId() {
		return viewTypeId;
	}

	ProfileViewId getProfileViewId() {
		return profileViewId;
	}

	QueryDefinitionId getQueryDefinitionId() {
		return queryDefinitionId;
	}

	int getType() {
		return type;
	}

	int getVisibility() {
		return visibility;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public void setContentTypeIds(Collection<ContentTypeId> contentTypeIds) {
		this.contentTypeIds = contentTypeIds;
	}

	public void setObjectProfileId(ObjectProfileId objectProfileId) {
		this.objectProfileId = objectProfileId;
	}

	public void setProfileViewId(ProfileViewId profileViewId) {
		this.profileViewId = profileViewId;
	}

	public void setQueryDefinitionId(QueryDefinitionId queryDefinitionId) {
		this.queryDefinitionId = queryDefinitionId;
	}

	public void setViewTypeId(ViewTypeId viewTypeId) {
		this.viewTypeId = viewTypeId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
}
