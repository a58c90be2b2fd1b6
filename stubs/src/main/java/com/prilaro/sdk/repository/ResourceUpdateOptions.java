/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class ResourceUpdateOptions {
	private boolean updateResouceName;

	public void setUpdateResouceName(boolean updateResouceName) {
		this.updateResouceName = updateResouceName;
	}

	/** Whether the update stores the resource's name too. */
	boolean getUpdateResouceName() {
		return updateResouceName;
	}
}
