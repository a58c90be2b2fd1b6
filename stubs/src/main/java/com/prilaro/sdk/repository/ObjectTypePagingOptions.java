/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.ContentTypeId;

public class ObjectTypePagingOptions {
	private ContentTypeId contentTypeId;
	private int pageNumber;
	private int pageSize;
	private int associationType;
	private int totalRecordCount;

	public ObjectTypePagingOptions(ContentTypeId contentTypeId, int pageNumber, int pageSize, int associationType) {
		this.contentTypeId = contentTypeId;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.associationType = associationType;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getAssociationType() {
		return associationType;
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	/** A type with no count (none of its objects associated) holds 0. */
	public void setTotalRecordCount(Integer totalRecordCount) {
		this.totalRecordCount = totalRecordCount == null ? 0 : totalRecordCount.intValue();
	}
}
