/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.objectid.ResourceId;
import java.io.Serializable;
import java.util.ArrayList;

public class ActorVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private ActorId actorId;
	private String name;
	private Integer type;
	private boolean isHidden;
	private ResourceId contextResourceId;
	private ArrayList<GroupVO> groups;

	public ActorId getActorId() {
		return actorId;
	}

	public void setActorId(ActorId actorId) {
		this.actorId = actorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public ResourceId getContextResourceId() {
		return contextResourceId;
	}

	public void setContextResourceId(ResourceId contextResourceId) {
		this.contextResourceId = contextResourceId;
	}

	public ArrayList<GroupVO> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<GroupVO> groups) {
		this.groups = groups;
	}
}
