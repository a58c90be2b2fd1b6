/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local.search;

import com.ibm.openpages.api.service.ISearchService;
import com.prilaro.sdk.util.PlatformStore;

public class SearchServiceImpl implements ISearchService {

	/** The state of the global search index; nothing has built one on a new install. */
	static final String INDEX_TABLE = "search.globalIndex";
	static final String READY = "ready";

	/** Whether the search index can answer queries yet. */
	public boolean isSearchReadyForUse() {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return Boolean.TRUE.equals(store.table(INDEX_TABLE).get(READY));
		}
	}
}
