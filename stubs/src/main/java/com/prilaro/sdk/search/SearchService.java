/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;
import com.prilaro.sdk.search.definition.QueryDefinitionCache;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.User;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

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
		require(queryDefinitionId);
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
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
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			List<Long> ids = store.<Long, List<Long>>table(VIEW_QUERY_DEFINITIONS).get(Long.valueOf(profileViewId.getId()));
			if (ids != null && ids.remove(Long.valueOf(queryDefinitionId.getId()))) {
				store.save();
			}
		}
	}

	/** Deletes the definition and its associations with views. */
	public void deleteQueryDefinition(QueryDefinitionId queryDefinitionId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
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
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (QueryDefinition definition : store.<Long, QueryDefinition>table(QueryDefinitionCache.QUERY_DEFINITIONS).values()) {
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
	 * visibility and association with a profile view (or with the views of a view type of a profile).
	 */
	public List<QueryDefinition> getQueryDefinitions(QueryDefinitionListOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			List<Long> viewIds = null;
			if (options.getProfileViewId() != null) {
				viewIds = store.<Long, List<Long>>table(VIEW_QUERY_DEFINITIONS).get(Long.valueOf(options.getProfileViewId().getId()));
				if (viewIds == null) {
					viewIds = new ArrayList<Long>();
				}
			} else if (options.getObjectProfileId() != null && options.getViewTypeId() != null) {
				// the definitions of the profile's views of that view type
				viewIds = new ArrayList<Long>();
				for (ProfileObjectType objectType : new AdminService().getObjectProfile(options.getObjectProfileId()).getObjectTypes()) {
					for (IProfileView view : objectType.getViews(options.getViewTypeId())) {
						List<Long> ids = store.<Long, List<Long>>table(VIEW_QUERY_DEFINITIONS).get(Long.valueOf(view.getViewId().getId()));
						viewIds.addAll(ids == null ? Collections.<Long>emptyList() : ids);
					}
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
		if (queryDefinition.getName() == null || queryDefinition.getName().trim().length() == 0) {
			throw new IllegalOperationException(null, SecurityService.errorMessage(-1201, "A filter needs a name"), null, null, null);
		}
		return QueryDefinitionCache.save(queryDefinition, actorId);
	}

	/**
	 * The users and/or groups that match the criteria: enabled (unless disabled ones are
	 * included), not hidden (unless hidden ones are included), members of the starting group
	 * (directly, or also through subgroups) and matching the conditions on their name, first name,
	 * last name, description or e-mail address. Operators are those of RelationalOperators (0 to 6,
	 * "like"), and 7 for a case-insensitive match anywhere in the text; in "like" and 7 a "%"
	 * stands for any text, and the "#@#" that marks a prepared search term is not part of it.
	 * Sorted by the sort field (descending for sort order 1), at most resultsPerPage results
	 * (when set) with the number of all matches.
	 */
	public ActorSearchResults searchActors(ActorSearchCriteria criteria) throws OpenpagesSessionException, OpenpagesServiceException {
		SecurityService securityService = session.getSecurityService();
		List members = null;
		if (criteria.getStartingGroupId() != null) {
			try {
				members = criteria.getIncludeSubGroups() ? securityService.getAllGroupMembers(criteria.getStartingGroupId())
						: securityService.getGroupMemberList(criteria.getStartingGroupId(), true);
			} catch (ActorNotFoundException e) {
				members = new ArrayList();
			}
		}
		boolean users = criteria.getIncludeUsers() || !criteria.getIncludeGroups();
		boolean groups = criteria.getIncludeGroups() || !criteria.getIncludeUsers();
		List<Actor> found = new ArrayList<Actor>();
		for (Object object : members != null ? members : securityService.getActorList()) {
			Actor actor = (Actor) object;
			if (((users && actor instanceof User) || (groups && actor instanceof Group))
					&& (criteria.getIncludeDisabled() || !Boolean.FALSE.equals(actor.getIsEnabled()))
					&& (criteria.getIncludeHiddenActors() || !Boolean.TRUE.equals(actor.getIsHidden()))
					&& matches(actor, criteria.getConditions(), criteria.isAnd())
					&& (!(criteria instanceof ActorObjectProfileSearchCriteria) || isAssociated(actor, (ActorObjectProfileSearchCriteria) criteria))) {
				found.add(actor);
			}
		}
		if (criteria.getSortField() != null) {
			final String field = criteria.getSortField();
			final int direction = criteria.getSortOrder() == 1 ? -1 : 1;
			Collections.sort(found, new Comparator<Actor>() {
				public int compare(Actor actor1, Actor actor2) {
					String value1 = attribute(actor1, field);
					String value2 = attribute(actor2, field);
					int result = value1 == null ? (value2 == null ? 0 : -1) : value2 == null ? 1 : value1.compareToIgnoreCase(value2);
					return direction * result;
				}
			});
		}
		List results = found;
		if (criteria.getResultsPerPage() > 0 && found.size() > criteria.getResultsPerPage()) {
			results = new ArrayList(found.subList(0, criteria.getResultsPerPage()));
		}
		return new ActorSearchResults(results, found.size());
	}

	/** Whether the actor is associated with the profile of the criteria as the criteria ask (a user only). */
	private static boolean isAssociated(Actor actor, ActorObjectProfileSearchCriteria criteria) {
		boolean associated = false;
		if (actor instanceof User) {
			for (ObjectProfile profile : new AdminService().getObjectProfiles(actor.getActorId(), true)) {
				associated |= profile.getObjectProfileId().equals(criteria.getObjectProfileId());
			}
		}
		return associated == criteria.getIsAssociatedToObjectProfile();
	}

	/**
	 * The files of the scope folder (the root folder when none), and of the folders below it when
	 * the criteria say so, that meet the criteria's conditions (all, or any when its flag is 2), by
	 * name when so sorted.
	 */
	public ArrayList searchBasic(SearchCriteria criteria) throws OpenpagesSessionException, OpenpagesServiceException, ResourceNotFoundException {
		RepositoryService repository = session.getRepositoryService();
		FolderListOptions options = new FolderListOptions();
		options.setIncludeFiles();
		options.setIsRecursive(criteria.getSearchSubFolders());
		ArrayList found = new ArrayList();
		for (Object each : repository.listFolder(criteria.getSearchScopeDir() == null ? repository.getResourceId("/") : criteria.getSearchScopeDir(), options)) {
			if (RepositoryService.meets((Resource) each, criteria.getConditions() == null ? new ArrayList<Condition>() : criteria.getConditions(), criteria.getAndOrFlag())) {
				found.add(each);
			}
		}
		if (criteria.getSearchOptions() != null && "name".equals(criteria.getSearchOptions().getSortBy())) {
			Collections.sort(found, new Comparator<ResourceSummary>() {
				public int compare(ResourceSummary a, ResourceSummary b) {
					return a.getName().compareTo(b.getName());
				}
			});
		}
		return found;
	}

	private static boolean matches(Actor actor, List conditions, boolean and) {
		if (conditions == null || conditions.isEmpty()) {
			return true;
		}
		for (Object condition : conditions) {
			boolean match = matches(actor, (Condition) condition);
			if (match != and) {
				return match;
			}
		}
		return and;
	}

	private static boolean matches(Actor actor, Condition condition) {
		boolean match;
		if (condition instanceof ConditionGroup) {
			match = matches(actor, ((ConditionGroup) condition).getConditions(), ((ConditionGroup) condition).getAndOr() != 2);
		} else if (condition instanceof SimpleCondition) {
			SimpleCondition simple = (SimpleCondition) condition;
			match = compare(attribute(actor, String.valueOf(simple.getAttribute())), simple.getOperator(), simple.getStringValue());
		} else {
			throw new UnsupportedOperationException("Actor search condition " + condition.getClass().getName());
		}
		return condition.getNot() ? !match : match;
	}

	private static boolean compare(String text, int operator, String value) {
		if (text == null || value == null) {
			return operator == 2 ? text != value : text == value;
		}
		if (operator == 6 || operator == 7) {
			StringBuilder regex = new StringBuilder();
			String[] parts = value.replace("#@#", "").split("%", -1);
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					regex.append(".*");
				}
				regex.append(Pattern.quote(parts[i]));
			}
			if (operator == 7) {
				return Pattern.compile(".*" + regex + ".*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
			}
			return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
		}
		int result = text.compareTo(value);
		// The operators as the callers and the repository search number them: 1 (or none) =, 2 <>, 3 <, 4 <=, 5 >.
		switch (operator) {
		case 0:
		case 1:
			return result == 0;
		case 2:
			return result != 0;
		case 3:
			return result < 0;
		case 4:
			return result <= 0;
		case 5:
			return result > 0;
		default:
			throw new UnsupportedOperationException("Operator " + operator);
		}
	}

	private static String attribute(Actor actor, String name) {
		if ("actorId".equals(name)) {
			return String.valueOf(actor.getActorId());
		} else if ("name".equals(name)) {
			return actor.getName();
		} else if ("description".equals(name)) {
			return actor.getDescription();
		} else if ("emailAddress".equals(name)) {
			return actor.getEmailAddress();
		} else if ("firstName".equals(name)) {
			return actor instanceof User ? ((User) actor).getFirstName() : null;
		} else if ("lastName".equals(name)) {
			return actor instanceof User ? ((User) actor).getLastName() : null;
		}
		throw new UnsupportedOperationException("Actor attribute " + name);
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
