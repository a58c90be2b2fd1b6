/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActorSearchCriteria implements Serializable {
	private static final long serialVersionUID = 1L;


	private ArrayList conditions;
	private List accessRights;
	private ResourceId aclCheckingResourceId;
	private int actorAclMask;
	private boolean includeDisabled;
	private boolean includeEntityGroups;
	private boolean includeGroups;
	private boolean includeHiddenActors;
	private boolean includeSubGroups;
	private boolean includeUsers;
	private int resultsPerPage;
	private ActorId startingGroupId;
	private boolean and = true;
	private String sortField;
	private int sortOrder;

	ArrayList getConditions() {
		return conditions;
	}

	boolean getIncludeDisabled() {
		return includeDisabled;
	}

	boolean getIncludeGroups() {
		return includeGroups;
	}

	boolean getIncludeHiddenActors() {
		return includeHiddenActors;
	}

	boolean getIncludeSubGroups() {
		return includeSubGroups;
	}

	boolean getIncludeUsers() {
		return includeUsers;
	}

	int getResultsPerPage() {
		return resultsPerPage;
	}

	ActorId getStartingGroupId() {
		return startingGroupId;
	}

	boolean isAnd() {
		return and;
	}

	String getSortField() {
		return sortField;
	}

	int getSortOrder() {
		return sortOrder;
	}

	public void setConditions(ArrayList conditions) {
		this.conditions = conditions;
	}

	public void setAccessRights(List accessRights) {
		this.accessRights = accessRights;
	}

	public void setAclCheckingResourceId(ResourceId aclCheckingResourceId) {
		this.aclCheckingResourceId = aclCheckingResourceId;
	}

	public void setActorAclMask(int actorAclMask) {
		this.actorAclMask = actorAclMask;
	}

	public void setIncludeDisabled(boolean includeDisabled) {
		this.includeDisabled = includeDisabled;
	}

	public void setIncludeEntityGroups(boolean includeEntityGroups) {
		this.includeEntityGroups = includeEntityGroups;
	}

	public void setIncludeGroups(boolean includeGroups) {
		this.includeGroups = includeGroups;
	}

	public void setIncludeHiddenActors(boolean includeHiddenActors) {
		this.includeHiddenActors = includeHiddenActors;
	}

	public void setIncludeSubGroups(boolean includeSubGroups) {
		this.includeSubGroups = includeSubGroups;
	}

	public void setIncludeUsers(boolean includeUsers) {
		this.includeUsers = includeUsers;
	}

	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}

	public void setStartingGroupId(ActorId startingGroupId) {
		this.startingGroupId = startingGroupId;
	}

	public void setAnd() {
		and = true;
	}

	public void setOr() {
		and = false;
	}

	public void addCondition(Condition condition) {
		if (conditions == null) {
			conditions = new ArrayList();
		}
		conditions.add(condition);
	}

	public void addSortOrder(String sortField, int sortOrder) {
		this.sortField = sortField;
		this.sortOrder = sortOrder;
	}
}
