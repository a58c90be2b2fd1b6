/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.util.ArrayList;
import java.util.List;

public class FindResourceList extends ArrayList {
	private static final long serialVersionUID = 1L;

	private int pageNumber;
	private int totalResultCount;
	private ResourceId firstId;
	private ResourceId lastId;

	public FindResourceList(List resources, int pageNumber) {
		if (resources != null) {
			addAll(resources);
		}
		this.pageNumber = pageNumber;
	}

	public int getTotalResultCount() {
		return totalResultCount;
	}

	void setTotalResultCount(int totalResultCount) {
		this.totalResultCount = totalResultCount;
	}

	public ResourceId getFirstId() {
		return firstId;
	}

	public ResourceId getLastId() {
		return lastId;
	}
}
