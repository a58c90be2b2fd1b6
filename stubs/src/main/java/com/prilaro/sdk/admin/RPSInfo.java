/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

public class RPSInfo {
	private final int status;

	public RPSInfo(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
