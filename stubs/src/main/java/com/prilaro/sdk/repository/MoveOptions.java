/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class MoveOptions {
	private int conflictResolution;

	public void setConflictResolution(int conflictResolution) {
		this.conflictResolution = conflictResolution;
	}
}
