/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.module;

public class ModuleOptions {
	private boolean retrieveInstalledOnly;

	public boolean getRetrieveInstalledOnly() {
		return retrieveInstalledOnly;
	}

	public void setRetrieveInstalledOnly(boolean retrieveInstalledOnly) {
		this.retrieveInstalledOnly = retrieveInstalledOnly;
	}
}
