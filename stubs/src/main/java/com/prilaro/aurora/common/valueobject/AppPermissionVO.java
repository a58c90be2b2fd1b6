/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.AppPermissionId;
import java.io.Serializable;
import java.util.List;

public class AppPermissionVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private AppPermissionId appPermissionId;
	private String name;
	private String description;
	private AppPermissionId parentId;
	private String fullName;
	private Boolean isEditable;
	private List children;
	private List actors;

	public AppPermissionVO(AppPermissionId appPermissionId, String name, String description, AppPermissionId parentId,
			String fullName, Boolean isEditable, List children, List actors) {
		this.appPermissionId = appPermissionId;
		this.name = name;
		this.description = description;
		this.parentId = parentId;
		this.fullName = fullName;
		this.isEditable = isEditable;
		this.children = children;
		this.actors = actors;
	}

	public AppPermissionId getAppPermissionId() {
		return appPermissionId;
	}

	public void setAppPermissionId(AppPermissionId appPermissionId) {
		this.appPermissionId = appPermissionId;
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

	public AppPermissionId getParentId() {
		return parentId;
	}

	public void setParentId(AppPermissionId parentId) {
		this.parentId = parentId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public Boolean getIsEditable() {
		return isEditable;
	}

	public void setIsEditable(Boolean isEditable) {
		this.isEditable = isEditable;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	public List getActors() {
		return actors;
	}

	public void setActors(List actors) {
		this.actors = actors;
	}
}
