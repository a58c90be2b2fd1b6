/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework;

import javax.ejb.SessionContext;

/** The EJB session context of the service call running on this thread. */
public class ServiceContext {

	private static final ThreadLocal<SessionContext> CURRENT = new ThreadLocal<SessionContext>();

	public void setSessionContext(SessionContext sessionContext) {
		CURRENT.set(sessionContext);
	}

	public SessionContext getSessionContext() {
		return CURRENT.get();
	}
}
