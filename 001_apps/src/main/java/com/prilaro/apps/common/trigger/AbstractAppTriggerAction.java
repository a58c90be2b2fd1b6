/*
 * Narrows the generic SDK session that the base trigger action holds to the application session
 * type, for subclasses that need app-level services.
 */
package com.prilaro.apps.common.trigger;

import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OperationNotSupportedException;
import com.prilaro.sdk.trigger.AbstractTriggerAction;

public abstract class AbstractAppTriggerAction extends AbstractTriggerAction {

    
    public AbstractAppTriggerAction (OpenpagesSession session, java.util.Map<java.lang.String,java.lang.Object> actionAttributes) {
        super(session, actionAttributes);
        
    }
    
    
    
    
    /**
     * The instanceof test is false for any other session type and for null, so both cases throw
     * OperationNotSupportedException instead of a ClassCastException.
     */
    protected OPAppSession getOPAppSession () {
        OpenpagesSession op = getOpenpagesSession();
        if (op instanceof OPAppSession) {
            return (OPAppSession)op;
        } else {
            throw new OperationNotSupportedException();
        }
    }
}
