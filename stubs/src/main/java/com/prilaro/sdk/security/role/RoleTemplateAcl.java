/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.repository.ResourceId;

public class RoleTemplateAcl extends AbstractObject {
	private static final long serialVersionUID = 1L;


	private RoleTemplateId roleTemplateId;
	private ResourceId rootFolderId;
	private int readAccess;
	private int writeAccess;
	private int deleteAccess;
	private int associateAccess;

	@Override
	public Object clone() {
		return cloneAbstractObject();
	}

	public RoleTemplateAcl() {
	}

	public RoleTemplateAcl(RoleTemplateId roleTemplateId, ResourceId rootFolderId) {
		this.roleTemplateId = roleTemplateId;
		this.rootFolderId = rootFolderId;
	}

	public RoleTemplateAclId getRoleTemplateAclId() {
		return (RoleTemplateAclId) getObjectId();
	}

	public RoleTemplateId getRoleTemplateId() {
		return roleTemplateId;
	}

	public ResourceId getRootFolderId() {
		return rootFolderId;
	}

	public void setRootFolderId(ResourceId rootFolderId) {
		this.rootFolderId = rootFolderId;
	}

	public int getReadAccess() {
		return readAccess;
	}

	public void setReadAccess(int readAccess) {
		this.readAccess = readAccess;
	}

	public int getWriteAccess() {
		return writeAccess;
	}

	public void setWriteAccess(int writeAccess) {
		this.writeAccess = writeAccess;
	}

	public int getDeleteAccess() {
		return deleteAccess;
	}

	public void setDeleteAccess(int deleteAccess) {
		this.deleteAccess = deleteAccess;
	}

	public int getAssociateAccess() {
		return associateAccess;
	}

	public void setAssociateAccess(int associateAccess) {
		this.associateAccess = associateAccess;
	}
}
