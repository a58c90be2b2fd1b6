/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local.search;

import com.ibm.openpages.api.service.ISearchService;

public class SearchServiceImpl implements ISearchService {

	/** Whether the search index can answer queries yet. */
	public boolean isSearchReadyForUse() {
		throw new UnsupportedOperationException();
	}
}
