/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.admin;

import java.util.ArrayList;

import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.AppPermissionVO;

public class AdminClient {

	public ArrayList getActors() {
		throw new UnsupportedOperationException();
	}

	public ArrayList<ActorVO> getActiveActors() {
		throw new UnsupportedOperationException();
	}

	public ActorVO getActor(ActorId actorId) {
		throw new UnsupportedOperationException();
	}

	public void addGroupMember(ActorId groupId, ActorId memberId) {
		throw new UnsupportedOperationException();
	}

	public void removeGroupMember(ActorId groupId, ActorId memberId) {
		throw new UnsupportedOperationException();
	}

	public boolean hasPermission(String fullName) throws AdminException {
		throw new UnsupportedOperationException();
	}

	public void addPermission(AppPermissionVO permission) throws AdminException {
		throw new UnsupportedOperationException();
	}
}
