/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

import com.prilaro.sdk.security.ActorId;

public class ActorSelector extends AbstractDisplayType {
	private static final long serialVersionUID = 1L;

	public static final ActorId DEFAULT_STARTING_GROUP = new ActorId(-1);

	private ActorId startingGroup = DEFAULT_STARTING_GROUP;
	private boolean includeDisabled;
	/** A selector with no settings looks through the whole tree under its starting group. */
	private boolean includeSubGroups = true;
	private int minimumAccess;

	public ActorId getStartingGroup() {
		return startingGroup;
	}

	public void setStartingGroup(ActorId startingGroup) {
		this.startingGroup = startingGroup;
	}

	public boolean getIncludeDisabled() {
		return includeDisabled;
	}

	public void setIncludeDisabled(boolean includeDisabled) {
		this.includeDisabled = includeDisabled;
	}

	public boolean getIncludeSubGroups() {
		return includeSubGroups;
	}

	public void setIncludeSubGroups(boolean includeSubGroups) {
		this.includeSubGroups = includeSubGroups;
	}

	public int getMinimumAccess() {
		return minimumAccess;
	}

	public void setMinimumAccess(int minimumAccess) {
		this.minimumAccess = minimumAccess;
	}
}
