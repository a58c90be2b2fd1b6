/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.globalsearch;

public enum GlobalSearchProcessAction {
	CHECK_FOR_UPDATES,
	CREATE_INDEX,
	SYNC_INDEX,
	DROP_INDEX,
	ENABLE_SEARCH,
	DISABLE_SEARCH,
	ENABLE_FILE_SEARCH,
	DISABLE_FILE_SEARCH
}
