/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

import java.io.Serializable;

public class OpenpagesSessionInfo implements Serializable {
	private static final long serialVersionUID = 1L;


	private final String serviceUrl;
	private final String initialContextFactory;
	private final String userName;

	public OpenpagesSessionInfo(String serviceUrl, String initialContextFactory, String userName) {
		this.serviceUrl = serviceUrl;
		this.initialContextFactory = initialContextFactory;
		this.userName = userName;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public String getInitialContextFactory() {
		return initialContextFactory;
	}

	public String getUserName() {
		return userName;
	}
}
