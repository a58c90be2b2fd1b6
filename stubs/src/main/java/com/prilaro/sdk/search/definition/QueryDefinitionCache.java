/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search.definition;

import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.util.PlatformStore;
import java.util.Date;
import java.util.Map;

/** The saved query definitions, read from the platform store ("search.queryDefinitions"). */
public class QueryDefinitionCache {

	/** Query definition id -> QueryDefinition. */
	public static final String QUERY_DEFINITIONS = "search.queryDefinitions";

	/** The definition; null when there is none. */
	public static QueryDefinition getQueryDefinition(QueryDefinitionId queryDefinitionId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			QueryDefinition definition = queryDefinitionId == null ? null : store.<Long, QueryDefinition>table(QUERY_DEFINITIONS).get(Long.valueOf(queryDefinitionId.getId()));
			return definition == null ? null : (QueryDefinition) definition.clone();
		}
	}

	/** Saves the definition (a new one gets an id) as changed by the actor; gives the saved one. */
	public static QueryDefinition save(QueryDefinition definition, ActorId actorId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, QueryDefinition> table = store.table(QUERY_DEFINITIONS);
			QueryDefinition stored = (QueryDefinition) definition.clone();
			QueryDefinitionId id = stored.getQueryDefinitionId();
			if (id == null || !table.containsKey(Long.valueOf(id.getId()))) {
				id = new QueryDefinitionId(store.nextId());
				stored.saved(null, null, null);
			}
			stored.saved(id, actorId, new Date());
			table.put(Long.valueOf(id.getId()), stored);
			store.save();
			return (QueryDefinition) stored.clone();
		}
	}
}
