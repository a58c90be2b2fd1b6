/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

public abstract class AbstractOpenpagesService {

	protected OpenpagesSession session;

	protected AbstractOpenpagesService(OpenpagesSession session, boolean connect) throws OpenpagesSessionException, OpenpagesServiceException {
		this.session = session;
		if (connect) {
			connect();
		}
	}

	protected void connect() throws OpenpagesSessionException, OpenpagesServiceException {
	}
}
