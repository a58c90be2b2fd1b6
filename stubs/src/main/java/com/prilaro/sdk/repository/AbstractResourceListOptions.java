/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.QuerySortOrder;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractResourceListOptions implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	/** 0 until one is set. */
	private Integer checkAclFor = Integer.valueOf(0);
	private boolean includeACLs;
	private boolean includeCustomProperties;
	private boolean includeLocks;
	private boolean includeTotalCount;
	private LabelId labelId;
	private boolean pagingOn;
	private int pageNum;
	private int resultsPerPage;
	private int returnStartRow;
	private int returnLastRow;
	private List<PropertyTypeId> returnProperties;
	private List<QuerySortOrder> sortOrders = new ArrayList<QuerySortOrder>();

	public Integer getCheckAclFor() {
		return checkAclFor;
	}

	public void setCheckAclFor(Integer checkAclFor) {
		this.checkAclFor = checkAclFor;
	}

	public void setIncludeACLs(boolean includeACLs) {
		this.includeACLs = includeACLs;
	}

	public void setIncludeCustomProperties(boolean includeCustomProperties) {
		this.includeCustomProperties = includeCustomProperties;
	}

	public void setIncludeLocks(boolean includeLocks) {
		this.includeLocks = includeLocks;
	}

	public void setIncludeTotalCount(boolean includeTotalCount) {
		this.includeTotalCount = includeTotalCount;
	}

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}

	public void setPagingOn(boolean pagingOn) {
		this.pagingOn = pagingOn;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}

	/** The rows of the page asked for when paging is on, as 0-based first and last (excluded) row; else null. */
	int[] getPageRows() {
		return pagingOn && resultsPerPage > 0 ? new int[] { (Math.max(pageNum, 1) - 1) * resultsPerPage, Math.max(pageNum, 1) * resultsPerPage } : null;
	}

	public int getReturnStartRow() {
		return returnStartRow;
	}

	public void setReturnStartRow(int returnStartRow) {
		this.returnStartRow = returnStartRow;
	}

	public int getReturnLastRow() {
		return returnLastRow;
	}

	public void setReturnLastRow(int returnLastRow) {
		this.returnLastRow = returnLastRow;
	}

	public void setReturnProperties(List<PropertyTypeId> returnProperties) {
		this.returnProperties = returnProperties;
	}

	public List<QuerySortOrder> getSortOrders() {
		return sortOrders;
	}

	public void setSortOrders(List<QuerySortOrder> sortOrders) {
		this.sortOrders = sortOrders;
	}
}
