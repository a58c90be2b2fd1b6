/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

import com.prilaro.sdk.metadata.ContentTypeId;

public class RoleTemplateOptions {

	private boolean includeAppPermissions;
	private boolean isIncludeAcls;
	private boolean isIncludeDisabledTemplate = true;
	private boolean isIncludeLockedTemplate;
	private ContentTypeId roleTemplateTypeId;

	public void setIncludeAppPermissions(boolean includeAppPermissions) {
		this.includeAppPermissions = includeAppPermissions;
	}

	public void setIsIncludeAcls(boolean isIncludeAcls) {
		this.isIncludeAcls = isIncludeAcls;
	}

	public void setIsIncludeDisabledTemplate(boolean isIncludeDisabledTemplate) {
		this.isIncludeDisabledTemplate = isIncludeDisabledTemplate;
	}

	public void setIsIncludeLockedTemplate(boolean isIncludeLockedTemplate) {
		this.isIncludeLockedTemplate = isIncludeLockedTemplate;
	}

	public void setRoleTemplateTypeId(ContentTypeId roleTemplateTypeId) {
		this.roleTemplateTypeId = roleTemplateTypeId;
	}

	/** True unless set otherwise: disabled templates are listed too. */
	public boolean getIsIncludeDisabledTemplate() {
		return isIncludeDisabledTemplate;
	}

	public ContentTypeId getRoleTemplateTypeId() {
		return roleTemplateTypeId;
	}
}
