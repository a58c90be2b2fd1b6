/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

public class Openpages {

	private final OpenpagesSessionInfo sessionInfo;

	private Openpages(OpenpagesSessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	public static Openpages getInstance(String host, int port) {
		throw new UnsupportedOperationException();
	}

	public static Openpages getInstance(String appServer, String initialContextFactory, String host, int port) {
		throw new UnsupportedOperationException();
	}

	public OpenpagesSessionInfo getSessionInfo() {
		return sessionInfo;
	}

	public OpenpagesSession createSession(String userName, String password) throws OpenpagesLoginException {
		throw new UnsupportedOperationException();
	}
}
