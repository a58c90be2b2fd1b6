/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.security;

import com.prilaro.aurora.common.LoginInfo;

/** Login of a platform-internal user. */
public class InternalLoginInfo extends LoginInfo {
	private static final long serialVersionUID = 1L;


	private boolean isFake;

	public InternalLoginInfo(String username, String password) {
		super(username, password);
	}

	public boolean getIsFake() {
		return isFake;
	}

	public void setIsFake(boolean isFake) {
		this.isFake = isFake;
	}
}
