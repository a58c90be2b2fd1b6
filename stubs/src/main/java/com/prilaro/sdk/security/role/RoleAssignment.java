/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;

public class RoleAssignment extends AbstractObject {
	private static final long serialVersionUID = 1L;


	private String actorName;
	private ActorId createdBy;
	private String folderFullPath;
	private ResourceId folderId;
	private RoleTemplateId roleTemplateId;
	private String roleTemplateName;
	private String roleTemplateType;

	public String getActorName() {
		return actorName;
	}

	public ActorId getCreatedBy() {
		return createdBy;
	}

	public String getFolderFullPath() {
		return folderFullPath;
	}

	public ResourceId getFolderId() {
		return folderId;
	}

	public RoleTemplateId getRoleTemplateId() {
		return roleTemplateId;
	}

	public String getRoleTemplateName() {
		return roleTemplateName;
	}

	public String getRoleTemplateType() {
		return roleTemplateType;
	}
}
