/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.search.SimpleCondition;
import java.util.ArrayList;
import java.util.List;

public class FindListOptions {
	private ResourceId scopeFolderId;
	private List<SimpleCondition> conditions = new ArrayList<SimpleCondition>();
	private List<Object[]> sortOrders = new ArrayList<Object[]>();

	public void addCondition(SimpleCondition condition) {
		conditions.add(condition);
	}

	/**
	 * Sorts on the named attribute, ascending for a positive direction.
	 */
	public void addSortOrder(String attributeName, int direction) {
		sortOrders.add(new Object[] {attributeName, Integer.valueOf(direction)});
	}

	public void setScopeFolderId(ResourceId scopeFolderId) {
		this.scopeFolderId = scopeFolderId;
	}

	ResourceId getScopeFolderId() {
		return scopeFolderId;
	}

	List<SimpleCondition> getConditions() {
		return conditions;
	}

	List<Object[]> getSortOrders() {
		return sortOrders;
	}
}
