/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.security.ApplicationPermissionId;
import java.util.List;

public class RoleTemplate extends AbstractObject {
	private static final long serialVersionUID = 1L;


	private String name;
	private String description;
	private Boolean isEnabled;
	private Boolean isLocked;
	private ContentTypeId roleTemplateTypeId;
	private List<RoleTemplateAcl> roleAcls;
	private List<ApplicationPermissionId> applicationPermissions;

	public RoleTemplateId getRoleTemplateId() {
		return (RoleTemplateId) getObjectId();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public Boolean getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(Boolean isLocked) {
		this.isLocked = isLocked;
	}

	public ContentTypeId getRoleTemplateTypeId() {
		return roleTemplateTypeId;
	}

	public void setRoleTemplateTypeId(ContentTypeId roleTemplateTypeId) {
		this.roleTemplateTypeId = roleTemplateTypeId;
	}

	public List<RoleTemplateAcl> getRoleAcls() {
		return roleAcls;
	}

	public void setRoleAcls(List<RoleTemplateAcl> roleAcls) {
		this.roleAcls = roleAcls;
	}

	public List<ApplicationPermissionId> getApplicationPermissions() {
		return applicationPermissions;
	}

	public void setApplicationPermissions(List<ApplicationPermissionId> applicationPermissions) {
		this.applicationPermissions = applicationPermissions;
	}

	public void setRoleTemplateId(RoleTemplateId id) {
		setObjectId(id);
	}
}
