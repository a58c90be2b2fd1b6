/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import java.io.Serializable;

public class SiteInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private String hostname;
	private String ftpdir;
	private String username;
	private String password;
	private String siteurl;

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getFtpdir() {
		return ftpdir;
	}

	public void setFtpdir(String ftpdir) {
		this.ftpdir = ftpdir;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSiteurl() {
		return siteurl;
	}

	public void setSiteurl(String siteurl) {
		this.siteurl = siteurl;
	}
}
