/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;
import java.util.List;

public class RoleAssignmentOptions {

	private List<ActorId> actorIds;
	private List<ResourceId> folderIds;
	private List<RoleTemplateId> roleTemplateIds;

	public void setActorIds(List<ActorId> actorIds) {
		this.actorIds = actorIds;
	}

	public void setFolderIds(List<ResourceId> folderIds) {
		this.folderIds = folderIds;
	}

	public void setRoleTemplateIds(List<RoleTemplateId> roleTemplateIds) {
		this.roleTemplateIds = roleTemplateIds;
	}

	public List<ActorId> getActorIds() {
		return actorIds;
	}

	public List<ResourceId> getFolderIds() {
		return folderIds;
	}

	public List<RoleTemplateId> getRoleTemplateIds() {
		return roleTemplateIds;
	}
}
