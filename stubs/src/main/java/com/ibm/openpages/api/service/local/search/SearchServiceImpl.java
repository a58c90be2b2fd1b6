/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local.search;

import com.ibm.openpages.api.service.ISearchService;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.util.PlatformStore;

public class SearchServiceImpl implements ISearchService {

	/** Whether the search index can answer queries yet: the global search administration built and enabled it. */
	public boolean isSearchReadyForUse() {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return new AdminService().getGlobalSearchStatus().getIsReadyForUse();
		}
	}
}
