/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class ActorAclModel {

	private boolean canBrowse;

	public boolean getCanBrowse() {
		return canBrowse;
	}
}
