/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SearchService {

	public void associateQueryDefinitionToProfileView(QueryDefinitionId queryDefinitionId, ProfileViewId profileViewId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void disassociateQueryDefinitionFromProfileView(QueryDefinitionId queryDefinitionId, ProfileViewId profileViewId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void deleteQueryDefinition(QueryDefinitionId queryDefinitionId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List executeQuery(QueryDefinition queryDefinition) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public QueryDefinition getQueryDefinition(ContentTypeId contentTypeId, String name) throws OpenpagesSessionException, OpenpagesServiceException, QueryDefinitionNotFoundException {
		throw new UnsupportedOperationException();
	}

	public QueryDefinition getQueryDefinition(QueryDefinitionId queryDefinitionId) throws OpenpagesSessionException, OpenpagesServiceException, QueryDefinitionNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List<QueryDefinition> getQueryDefinitions(QueryDefinitionListOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public QueryDefinition saveQueryDefinition(QueryDefinition queryDefinition) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ActorSearchResults searchActors(ActorSearchCriteria criteria) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList searchBasic(SearchCriteria criteria) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}
}
