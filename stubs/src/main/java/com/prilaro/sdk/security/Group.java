/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import java.util.ArrayList;

public class Group extends Actor {

	private static final long serialVersionUID = 1L;

	private ArrayList members;

	public Group() {
		setType(Integer.valueOf(2));
	}

	public ArrayList getMembers() {
		return members;
	}

	void setMembers(ArrayList members) {
		this.members = members;
	}

	public boolean isMember(ActorId actorId) {
		if (members != null) {
			for (Object member : members) {
				if (actorId.equals(((Actor) member).getActorId())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isMember(String actorName) {
		if (members != null) {
			for (Object member : members) {
				if (actorName.equals(((Actor) member).getName())) {
					return true;
				}
			}
		}
		return false;
	}
}
