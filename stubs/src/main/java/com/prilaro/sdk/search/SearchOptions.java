/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import java.io.Serializable;

public class SearchOptions implements Serializable {
	private static final long serialVersionUID = 1L;


	private int maxResults;
	private int resultsPerPage;
	private boolean showLocks;
	private String sortBy;

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}

	public void setShowLocks(boolean showLocks) {
		this.showLocks = showLocks;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
}
