/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.module;

import java.util.Date;

public class Module implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String description;
	private final String version;
	private final boolean isEnabled;
	private final Date modifyDate;

	public Module(String name, String description, String version, boolean isEnabled, Date modifyDate) {
		this.name = name;
		this.description = description;
		this.version = version;
		this.isEnabled = isEnabled;
		this.modifyDate = modifyDate;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	public boolean getIsEnabled() {
		return isEnabled;
	}

	public Date getModifyDate() {
		return modifyDate;
	}
}
