/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

import com.prilaro.aurora.common.AuroraEnv;

/** Entry to the platform at a service address: makes the sessions of its users. */
public class Openpages {

	private final OpenpagesSessionInfo sessionInfo;

	private Openpages(OpenpagesSessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	public static Openpages getInstance(String host, int port) {
		return getInstance(null, null, host, port);
	}

	/**
	 * The platform at host and port; the protocol of the service address is the setting
	 * url.service.protocol (iiop when unset).
	 */
	public static Openpages getInstance(String appServer, String initialContextFactory, String host, int port) {
		String serviceUrl = AuroraEnv.getProperty("url.service.protocol", "iiop") + "://" + host + ":" + port;
		return new Openpages(new OpenpagesSessionInfo(serviceUrl, initialContextFactory, null));
	}

	public OpenpagesSessionInfo getSessionInfo() {
		return sessionInfo;
	}

	/** A session logged in as the user, using remote services. */
	public OpenpagesSession createSession(String userName, String password) throws OpenpagesLoginException {
		LoginOptions options = new LoginOptions();
		OpenpagesSession session = new OpenpagesSession(sessionInfo, options.getUseLocalServices());
		session.login(userName, password, options);
		return session;
	}
}
