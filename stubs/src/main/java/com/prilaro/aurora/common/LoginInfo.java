/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common;

import java.io.Serializable;

import com.prilaro.sdk.LoginOptions;

/**
 * Holds a user's login name and password, with either the remote address and host or login
 * options, plus a settable app ID.
 */
public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;


	private String username;
	private String password;
	private String appID;
	private String remoteAddress;
	private String remoteHost;
	private LoginOptions options;

	public LoginInfo(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public LoginInfo(String username, String password, String remoteAddress, String remoteHost) {
		this(username, password);
		this.remoteAddress = remoteAddress;
		this.remoteHost = remoteHost;
	}

	public LoginInfo(String username, String password, LoginOptions options) {
		this(username, password);
		this.options = options;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public LoginOptions getOptions() {
		return options;
	}
}
