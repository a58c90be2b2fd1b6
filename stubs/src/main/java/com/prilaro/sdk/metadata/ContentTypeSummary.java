/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.repository.ResourceId;

public class ContentTypeSummary extends AbstractObject {
	private static final long serialVersionUID = 1L;

	protected ContentTypeId objectId;
	private String name;
	private String description;
	private int categoryId;
	private boolean isMultiVersionable;
	private String jspPath;
	private ResourceId masterForm;
	private ResourceId masterView;
	private ResourceId masterXSLT;
	private int type;
	private ResourceId emptyDoc;
	private String rootFolderPath;
	private ResourceId rootFolderId;

	public ContentTypeSummary() {
	}

	public ObjectId getObjectId() {
		return objectId;
	}

	public ContentTypeId getContentTypeId() {
		return objectId;
	}

	void setContentTypeId(ContentTypeId contentTypeId) {
		this.objectId = contentTypeId;
	}

	public Object clone() {
		return cloneAbstractObject();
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

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public boolean getIsMultiVersionable() {
		return isMultiVersionable;
	}

	public void setIsMultiVersionable(boolean isMultiVersionable) {
		this.isMultiVersionable = isMultiVersionable;
	}

	public String getJspPath() {
		return jspPath;
	}

	public void setJspPath(String jspPath) {
		this.jspPath = jspPath;
	}

	public ResourceId getMasterForm() {
		return masterForm;
	}

	public void setMasterForm(ResourceId masterForm) {
		this.masterForm = masterForm;
	}

	public ResourceId getMasterView() {
		return masterView;
	}

	public void setMasterView(ResourceId masterView) {
		this.masterView = masterView;
	}

	public ResourceId getMasterXSLT() {
		return masterXSLT;
	}

	public void setMasterXSLT(ResourceId masterXSLT) {
		this.masterXSLT = masterXSLT;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ResourceId getEmptyDoc() {
		return emptyDoc;
	}

	public void setEmptyDoc(ResourceId emptyDoc) {
		this.emptyDoc = emptyDoc;
	}

	public String getRootFolderPath() {
		return rootFolderPath;
	}

	public void setRootFolderPath(String rootFolderPath) {
		this.rootFolderPath = rootFolderPath;
	}

	public ResourceId getRootFolderId() {
		return rootFolderId;
	}

	public void setRootFolderId(ResourceId rootFolderId) {
		this.rootFolderId = rootFolderId;
	}

	/**
	 * Object types are the same when they have the same id (callers take the types of a profile
	 * out of the list of all types); one without id is only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ContentTypeSummary) || getContentTypeId() == null) {
			return false;
		}
		return getContentTypeId().equals(((ContentTypeSummary) other).getContentTypeId());
	}

	@Override
	public int hashCode() {
		return getContentTypeId() == null ? System.identityHashCode(this) : getContentTypeId().hashCode();
	}
}
