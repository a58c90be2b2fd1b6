/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.IFindResourceOptions;
import com.prilaro.sdk.search.QuerySortOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HierFindResourceOptions extends AbstractResourceListOptions implements IFindResourceOptions, Cloneable {
	private static final long serialVersionUID = 1L;

	private List<ContentTypeCriteria> criteriaList = new ArrayList<ContentTypeCriteria>();
	private String expression;
	private boolean honorPrimaryAssociation;
	private boolean includeVersion;
	private boolean isMaterializeLargeText;
	private boolean isTopDown;
	private int level;
	private int maxResults;
	private ContentTypeId returnType;
	private ResourceId scopeFolderId;
	private ResourceId scopeResourceId;
	private SetId setId;

	public void addCriteria(ContentTypeCriteria criteria) {
		criteriaList.add(criteria);
	}

	public List<ContentTypeCriteria> getCriteriaList() {
		return criteriaList;
	}

	/**
	 * The criteria for that object type, or null.
	 */
	public ContentTypeCriteria getCriteria(ContentTypeId contentTypeId) {
		for (Iterator<ContentTypeCriteria> it = criteriaList.iterator(); it.hasNext();) {
			ContentTypeCriteria criteria = it.next();
			if (contentTypeId.equals(criteria.getContentTypeId())) {
				return criteria;
			}
		}
		return null;
	}

	public void addSortOrder(QuerySortOrder sortOrder) {
		getSortOrders().add(sortOrder);
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public boolean getHonorPrimaryAssociation() {
		return honorPrimaryAssociation;
	}

	public void setHonorPrimaryAssociation(boolean honorPrimaryAssociation) {
		this.honorPrimaryAssociation = honorPrimaryAssociation;
	}

	public void setIncludeVersion(boolean includeVersion) {
		this.includeVersion = includeVersion;
	}

	public void setIsMaterializeLargeText(boolean isMaterializeLargeText) {
		this.isMaterializeLargeText = isMaterializeLargeText;
	}

	public void setIsTopDown(boolean isTopDown) {
		this.isTopDown = isTopDown;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	boolean getIsTopDown() {
		return isTopDown;
	}

	int getLevel() {
		return level;
	}

	int getMaxResults() {
		return maxResults;
	}

	ResourceId getScopeFolderId() {
		return scopeFolderId;
	}

	ResourceId getScopeResourceId() {
		return scopeResourceId;
	}

	SetId getSetId() {
		return setId;
	}

	public ContentTypeId getReturnType() {
		return returnType;
	}

	public void setReturnType(ContentTypeId returnType) {
		this.returnType = returnType;
	}

	public void setScopeFolderId(ResourceId scopeFolderId) {
		this.scopeFolderId = scopeFolderId;
	}

	public void setScopeResourceId(ResourceId scopeResourceId) {
		this.scopeResourceId = scopeResourceId;
	}

	public void setSetId(SetId setId) {
		this.setId = setId;
	}

	/**
	 * A copy with its own criteria and sort order lists.
	 */
	public Object clone() {
		try {
			HierFindResourceOptions copy = (HierFindResourceOptions) super.clone();
			copy.criteriaList = new ArrayList<ContentTypeCriteria>(criteriaList);
			copy.setSortOrders(new ArrayList<QuerySortOrder>(getSortOrders()));
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
