/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import com.prilaro.sdk.common.AbstractObject;
import java.util.ArrayList;
import java.util.List;

public class ApplicationPermission extends AbstractObject {
	private static final long serialVersionUID = 1L;


	private List<ActorId> actors = new ArrayList<ActorId>();
	private boolean modified;
	private String name;
	private String fullName;
	private String description;
	private Boolean editable;
	private ArrayList subPermissions;

	public ApplicationPermissionId getApplicationPermissionId() {
		return (ApplicationPermissionId) getObjectId();
	}

	public void setApplicationPermissionId(ApplicationPermissionId id) {
		setObjectId(id);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}

	public void setSubPermissions(ArrayList subPermissions) {
		this.subPermissions = subPermissions;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public String getDescription() {
		return description;
	}

	public Boolean getEditable() {
		return editable;
	}

	public ArrayList getSubPermissions() {
		return subPermissions;
	}

	public List<ActorId> getActors() {
		return actors;
	}

	public void addActor(ActorId actorId) {
		if (!actors.contains(actorId)) {
			actors.add(actorId);
			modified = true;
		}
	}

	public void removeActor(ActorId actorId) {
		if (actors.remove(actorId)) {
			modified = true;
		}
	}

	public boolean isModified() {
		return modified;
	}
}
