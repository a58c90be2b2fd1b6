/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

public class DisplayType {
	private final DisplayTypeId displayTypeId;
	private final String name;
	private final String implementationClassName;

	public DisplayType(DisplayTypeId displayTypeId, String name, String implementationClassName) {
		this.displayTypeId = displayTypeId;
		this.name = name;
		this.implementationClassName = implementationClassName;
	}

	public DisplayTypeId getDisplayTypeId() {
		return displayTypeId;
	}

	public String getName() {
		return name;
	}

	public String getImplementationClassName() {
		return implementationClassName;
	}

	public boolean equals(Object o) {
		return o instanceof DisplayType && displayTypeId != null && displayTypeId.equals(((DisplayType) o).displayTypeId);
	}

	public int hashCode() {
		return displayTypeId == null ? 0 : displayTypeId.hashCode();
	}
}
