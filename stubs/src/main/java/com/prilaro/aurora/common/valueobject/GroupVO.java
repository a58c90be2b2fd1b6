/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import java.util.ArrayList;

public class GroupVO extends ActorVO {
	private static final long serialVersionUID = 1L;


	private ArrayList<ActorVO> members;

	public ArrayList<ActorVO> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<ActorVO> members) {
		this.members = members;
	}
}
