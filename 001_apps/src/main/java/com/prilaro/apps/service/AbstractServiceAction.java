package com.prilaro.apps.service;

import com.prilaro.sdk.OpenpagesSession;

/**
 * AbstractServiceAction provides an abstract base class for {@link IServiceAction} implementations.
 * It holds the session that is available to subclasses and the flag that records whether the
 * action has been processed.
 * <p/>
 * A subclass should implement all abstract methods.
 *
 */
public abstract class AbstractServiceAction implements IServiceAction {

    

    /**
     * The current session available to the action.
     */
    protected final OpenpagesSession _session;

    /**
     * Starts false and nothing in this class changes it, so only a subclass can mark the action as
     * processed for getActionProcessed.
     */
    protected boolean bActionProcessed = false;

    /**
     * Instantiates a new {@code AbstractServiceAction} instance, with the session specified by the
     * argument.
     */
    protected AbstractServiceAction(OpenpagesSession session) {
        super();
        _session = session;
    }

    public boolean getActionProcessed() {
        return bActionProcessed;
    }
}
