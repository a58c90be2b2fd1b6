/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;

public class RoleAssignment extends AbstractObject {
	private static final long serialVersionUID = 1L;


	private String actorName;
	private ActorId actorId;
	private ActorId createdBy;
	private String folderFullPath;
	private ResourceId folderId;
	private RoleTemplateId roleTemplateId;
	private String roleTemplateName;
	private String roleTemplateType;

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public ActorId getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(ActorId createdBy) {
		this.createdBy = createdBy;
	}

	public String getFolderFullPath() {
		return folderFullPath;
	}

	public void setFolderFullPath(String folderFullPath) {
		this.folderFullPath = folderFullPath;
	}

	public ResourceId getFolderId() {
		return folderId;
	}

	public void setFolderId(ResourceId folderId) {
		this.folderId = folderId;
	}

	public RoleTemplateId getRoleTemplateId() {
		return roleTemplateId;
	}

	public void setRoleTemplateId(RoleTemplateId roleTemplateId) {
		this.roleTemplateId = roleTemplateId;
	}

	public String getRoleTemplateName() {
		return roleTemplateName;
	}

	public void setRoleTemplateName(String roleTemplateName) {
		this.roleTemplateName = roleTemplateName;
	}

	public String getRoleTemplateType() {
		return roleTemplateType;
	}

	public void setRoleTemplateType(String roleTemplateType) {
		this.roleTemplateType = roleTemplateType;
	}

	public void setRoleAssignmentId(RoleAssignmentId id) {
		setObjectId(id);
	}

	/** The actor the role is assigned to. */
	public ActorId getActorId() {
		return actorId;
	}

	public void setActorId(ActorId actorId) {
		this.actorId = actorId;
	}
}
