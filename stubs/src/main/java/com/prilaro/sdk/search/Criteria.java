/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.repository.ResourceId;
import java.io.Serializable;
import java.util.ArrayList;

public class Criteria implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList conditions;
	private SearchOptions searchOptions;
	private ResourceId searchScopeDir;
	/** The folders below the scope folder are searched unless the criteria say not. */
	private boolean searchSubFolders = true;

	public ArrayList getConditions() {
		return conditions;
	}

	public SearchOptions getSearchOptions() {
		return searchOptions;
	}

	public ResourceId getSearchScopeDir() {
		return searchScopeDir;
	}

	public boolean getSearchSubFolders() {
		return searchSubFolders;
	}

	public void setConditions(ArrayList conditions) {
		this.conditions = conditions;
	}

	public void setSearchOptions(SearchOptions searchOptions) {
		this.searchOptions = searchOptions;
	}

	public void setSearchScopeDir(ResourceId searchScopeDir) {
		this.searchScopeDir = searchScopeDir;
	}

	public void setSearchSubFolders(boolean searchSubFolders) {
		this.searchSubFolders = searchSubFolders;
	}
}
