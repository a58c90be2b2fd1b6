/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.globalsearch;

public class GlobalSearchProcessOptions {
	private GlobalSearchProcessAction action;

	public GlobalSearchProcessAction getAction() {
		return action;
	}

	public void setAction(GlobalSearchProcessAction action) {
		this.action = action;
	}
}
