/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search.definition;

import com.prilaro.sdk.common.QueryDefinitionId;

public class QueryDefinitionCache {

	public static QueryDefinition getQueryDefinition(QueryDefinitionId queryDefinitionId) {
		throw new UnsupportedOperationException();
	}
}
