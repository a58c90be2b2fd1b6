/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;
import com.prilaro.sdk.search.definition.QueryDefinitionCache;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Saved query definitions (filters) and their association with profile views, kept in the
 * platform store; a query runs as a find of the repository service.
 */
public class SearchService {

	/** Profile view id -> ArrayList of the ids (Long) of its query definitions. */
	private static final String VIEW_QUERY_DEFINITIONS = "search.viewQueryDefinitions";

	private static final int ERROR_QUERY_DEFINITION_NOT_FOUND = -5201;

	private final OpenpagesSession session;

	public SearchService(OpenpagesSession session) {
		this.session = session;
	}

	public void associateQueryDefinitionToProfileView(QueryDefinitionId queryDefinitionId, ProfileViewId profileViewId) throws OpenpagesSessionException, OpenpagesServiceException {
		synchronized (QueryDefinitionCache.class) {
			require(queryDefinitionId);
			PlatformStore store = PlatformStore.get();
			Map<Long, List<Long>> table = store.table(VIEW_QUERY_DEFINITIONS);
			List<Long> ids = table.get(Long.valueOf(profileViewId.getId()));
			if (ids == null) {
				ids = new ArrayList<Long>();
				table.put(Long.valueOf(profileViewId.getId()), ids);
			}
			if (!ids.contains(Long.valueOf(queryDefinitionId.getId()))) {
				ids.add(Long.valueOf(queryDefinitionId.getId()));
				store.save();
			}
		}
	}

	public void disassociateQueryDefinitionFromProfileView(QueryDefinitionId queryDefinitionId, ProfileViewId profileViewId) throws OpenpagesSessionException, OpenpagesServiceException {
		synchronized (QueryDefinitionCache.class) {
			PlatformStore store = PlatformStore.get();
			List<Long> ids = store.<Long, List<Long>>table(VIEW_QUERY_DEFINITIONS).get(Long.valueOf(profileViewId.getId()));
			if (ids != null && ids.remove(Long.valueOf(queryDefinitionId.getId()))) {
				store.save();
			}
		}
	}

	/** Deletes the definition and its associations with views. */
	public void deleteQueryDefinition(QueryDefinitionId queryDefinitionId) throws OpenpagesSessionException, OpenpagesServiceException {
		synchronized (QueryDefinitionCache.class) {
			PlatformStore store = PlatformStore.get();
			Long id = Long.valueOf(queryDefinitionId.getId());
			if (store.table(QueryDefinitionCache.QUERY_DEFINITIONS).remove(id) == null) {
				throw notFound(String.valueOf(queryDefinitionId));
			}
			for (List<Long> ids : store.<Long, List<Long>>table(VIEW_QUERY_DEFINITIONS).values()) {
				ids.remove(id);
			}
			store.save();
		}
	}

	/** The resources the definition's find options select, found by the repository service. */
	public List executeQuery(QueryDefinition queryDefinition) throws OpenpagesSessionException, OpenpagesServiceException {
		return session.getRepositoryService().findResources(queryDefinition.getOptions());
	}

	public QueryDefinition getQueryDefinition(ContentTypeId contentTypeId, String name) throws OpenpagesSessionException, OpenpagesServiceException, QueryDefinitionNotFoundException {
		synchronized (QueryDefinitionCache.class) {
			for (QueryDefinition definition : PlatformStore.get().<Long, QueryDefinition>table(QueryDefinitionCache.QUERY_DEFINITIONS).values()) {
				if (definition.getName() != null && definition.getName().equals(name)
						&& (contentTypeId == null || contentTypeId.equals(definition.getContentTypeId()))) {
					return (QueryDefinition) definition.clone();
				}
			}
			throw notFound(name);
		}
	}

	public QueryDefinition getQueryDefinition(QueryDefinitionId queryDefinitionId) throws OpenpagesSessionException, OpenpagesServiceException, QueryDefinitionNotFoundException {
		return require(queryDefinitionId);
	}

	/**
	 * The definitions that match every option given: query definition id, object type(s), type,
	 * visibility and association with a profile view.
	 */
	public List<QueryDefinition> getQueryDefinitions(QueryDefinitionListOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		synchronized (QueryDefinitionCache.class) {
			PlatformStore store = PlatformStore.get();
			List<Long> viewIds = null;
			if (options.getProfileViewId() != null) {
				viewIds = store.<Long, List<Long>>table(VIEW_QUERY_DEFINITIONS).get(Long.valueOf(options.getProfileViewId().getId()));
				if (viewIds == null) {
					viewIds = new ArrayList<Long>();
				}
			}
			List<QueryDefinition> result = new ArrayList<QueryDefinition>();
			for (QueryDefinition definition : store.<Long, QueryDefinition>table(QueryDefinitionCache.QUERY_DEFINITIONS).values()) {
				if ((options.getQueryDefinitionId() == null || options.getQueryDefinitionId().equals(definition.getQueryDefinitionId()))
						&& (options.getContentTypeId() == null || options.getContentTypeId().equals(definition.getContentTypeId()))
						&& (options.getContentTypeIds() == null || options.getContentTypeIds().contains(definition.getContentTypeId()))
						&& (options.getType() == 0 || options.getType() == definition.getType())
						&& (options.getVisibility() == 0 || options.getVisibility() == definition.getVisibility())
						&& (viewIds == null || viewIds.contains(Long.valueOf(definition.getQueryDefinitionId().getId())))) {
					result.add((QueryDefinition) definition.clone());
				}
			}
			return result;
		}
	}

	/** Creates or updates the definition. */
	public QueryDefinition saveQueryDefinition(QueryDefinition queryDefinition) throws OpenpagesSessionException, OpenpagesServiceException {
		ActorId actorId = null;
		if (session != null && session.getAuroraSession() != null && session.getAuroraSession().getUserId() != null) {
			actorId = new ActorId(session.getAuroraSession().getUserId().getId());
		}
		return QueryDefinitionCache.save(queryDefinition, actorId);
	}

	public ActorSearchResults searchActors(ActorSearchCriteria criteria) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList searchBasic(SearchCriteria criteria) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	private QueryDefinition require(QueryDefinitionId queryDefinitionId) {
		QueryDefinition definition = QueryDefinitionCache.getQueryDefinition(queryDefinitionId);
		if (definition == null) {
			throw notFound(String.valueOf(queryDefinitionId));
		}
		return definition;
	}

	private QueryDefinitionNotFoundException notFound(String queryDefinition) {
		return new QueryDefinitionNotFoundException(null, SecurityService.errorMessage(ERROR_QUERY_DEFINITION_NOT_FOUND, "Query definition not found: " + queryDefinition), null, null);
	}
}
