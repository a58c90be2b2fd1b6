/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

public abstract class AbstractOpenpagesService {

	private final boolean useLocalService;

	protected OpenpagesSession session;

	protected AbstractOpenpagesService(OpenpagesSession session, boolean useLocalService) throws OpenpagesSessionException, OpenpagesServiceException {
		this.session = session;
		this.useLocalService = useLocalService;
	}

	protected void connect() throws OpenpagesSessionException, OpenpagesServiceException {
	}
}
