/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import java.util.ArrayList;
import java.util.List;

public class ActorAclOptions {

	private List<ActorAclId> actorAclIds = new ArrayList<ActorAclId>();
	private List<ActorId> granteeActorIds = new ArrayList<ActorId>();
	private List<ActorId> securableActorIds = new ArrayList<ActorId>();

	public void addActorAclIds(ActorAclId actorAclId) {
		actorAclIds.add(actorAclId);
	}

	public void addGranteeActorIds(ActorId actorId) {
		granteeActorIds.add(actorId);
	}

	public void addSecurableActorIds(ActorId actorId) {
		securableActorIds.add(actorId);
	}

	public void setSecurableActorIds(List<ActorId> securableActorIds) {
		this.securableActorIds = securableActorIds;
	}

	public List<ActorAclId> getActorAclIds() {
		return actorAclIds;
	}

	public List<ActorId> getGranteeActorIds() {
		return granteeActorIds;
	}

	public List<ActorId> getSecurableActorIds() {
		return securableActorIds;
	}
}
