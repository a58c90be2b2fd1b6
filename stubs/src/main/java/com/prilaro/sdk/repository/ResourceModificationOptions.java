/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class ResourceModificationOptions {
	private boolean ignoreRequired;
	private boolean checkParentAccess;

	public void setIgnoreRequired(boolean ignoreRequired) {
		this.ignoreRequired = ignoreRequired;
	}

	public void setCheckParentAccess(boolean checkParentAccess) {
		this.checkParentAccess = checkParentAccess;
	}
}
