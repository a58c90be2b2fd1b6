/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

import com.prilaro.sdk.repository.ResourceId;

/** A folder a role can be assigned on: its id, name and full path. */
public class RoleAssignmentFolder implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private final ResourceId folderId;
	private final String name;
	private final String fullPath;

	public RoleAssignmentFolder(ResourceId folderId, String name, String fullPath) {
		this.folderId = folderId;
		this.name = name;
		this.fullPath = fullPath;
	}

	public ResourceId getFolderId() {
		return folderId;
	}

	public String getName() {
		return name;
	}

	public String getFullPath() {
		return fullPath;
	}
}
