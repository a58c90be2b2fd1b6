/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

public class ViewType {
	private final ViewTypeId viewTypeId;
	private final String name;
	private final String description;
	private final String implementationClassName;

	public ViewType(ViewTypeId viewTypeId, String name, String description, String implementationClassName) {
		this.viewTypeId = viewTypeId;
		this.name = name;
		this.description = description;
		this.implementationClassName = implementationClassName;
	}

	public ViewTypeId getViewTypeId() {
		return viewTypeId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImplementationClassName() {
		return implementationClassName;
	}
}
