/*
 * Base class for app services that run against an OPAppSession. The constructor hands the session
 * to the SDK parent, getOPAppSession casts the inherited session back, and getService forwards
 * delegate lookups to that session.
 */
package com.prilaro.apps.session;

import com.prilaro.sdk.AbstractOpenpagesService;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.IOpenpagesException;

public abstract class AbstractOPAppService extends AbstractOpenpagesService {

	protected AbstractOPAppService(OPAppSession session) throws OpenpagesSessionException, OpenpagesServiceException {
		super( session, true );
	}

	protected OPAppSession getOPAppSession() {
		return (OPAppSession)session;
	}

	/**
	 * @see com.prilaro.apps.session.OPAppSession#getService(java.lang.Class)
	 */
	protected Object getService( Class delegateInterface ) throws OpenpagesServiceException {
		return getOPAppSession().getService(delegateInterface);
	}

	@Override
	protected void connect() throws OpenpagesSessionException, OpenpagesServiceException {
		super.connect();
	}

	/**
	 * Recurses while the cause is another OpenpagesServiceException and returns a cause that
	 * implements IOpenpagesException; otherwise it returns the exception at the level where
	 * unwrapping stopped.
	 */
	protected Throwable getOriginalCause( OpenpagesServiceException se ) {
		Throwable throwable = se.getOriginalCause();
		if (throwable instanceof OpenpagesServiceException) {
			return getOriginalCause( (OpenpagesServiceException)throwable );
		} else if (throwable instanceof IOpenpagesException) {
			return throwable;
		}
		return se;
	}
	
}
