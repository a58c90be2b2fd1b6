package com.prilaro.apps.service.util;

import javax.ejb.SessionContext;

/**
 * ServiceContext.java
 * Contains information about current service context.
 */
public class ServiceContext {
	/**
     * Instance referenced by the current thread
     */
    private static ThreadLocal serviceContext = new ThreadLocal();
    
    /** Data properties for this class **/
    private SessionContext sessionContext;
    
    /**
     * Creates an empty ServiceContext.
     */
    public ServiceContext() {}
    
    /**
     * Creates an ServiceContext with the specified session context.
     * @param sessionContext SessionContext to store
     */
    public ServiceContext(SessionContext sessionContext) {
    	// Going through the setter also updates the current thread's context.
    	this();
    	this.setSessionContext(sessionContext);
    }
    
    /**
     * Gets SessionContext
     * @return SessionContext
     */
    public SessionContext getSessionContext() {
    	return this.sessionContext;
    }
    
    /**
     * Set SessionContext
     * @param sessionContext SessionContext to store in this context
     */
    public void setSessionContext(SessionContext sessionContext) {
    	// Writes to the thread's context as well as this instance, so getContext() on this thread
    	// sees the new value. It also passes the value to the framework context.
    	ServiceContext.getContext().sessionContext = sessionContext;
    	this.sessionContext = sessionContext;
    	com.prilaro.aurora.service.framework.ServiceContext opxCtx = new com.prilaro.aurora.service.framework.ServiceContext();
    	opxCtx.setSessionContext(sessionContext);
    }
     
	public final void setRollbackOnly() {
		// This is a no-op when no session context was set.
		if(sessionContext != null) {
			sessionContext.setRollbackOnly();
		}
	}
	
	// Static methods
	
    /**
     * Gets the current context for this thread of execution.
     * @return Current service context.
     */
    public static ServiceContext getContext() {
    	// Each thread gets one context, created lazily on first use.
    	if(serviceContext.get() == null) {
    		serviceContext.set(new ServiceContext());
    	}
    	return (ServiceContext)serviceContext.get();
    }

}
