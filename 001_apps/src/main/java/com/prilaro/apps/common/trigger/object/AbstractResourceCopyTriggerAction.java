/*
 * Sends copy trigger events to one of two hooks. When the trigger data has no set id, it is a
 * single-object copy; when it has one and the operation is copy.objects, it is a set copy. The
 * applicable resources list supplies the source as element 0 and the target as element 1. The
 * list-based processResources is final and empty, so subclasses can only hook into copies through
 * these two methods, which also do nothing by default.
 */
package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.CopyOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.trigger.TriggerContext;
import com.prilaro.sdk.trigger.TriggerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractResourceCopyTriggerAction extends AbstractResourceTriggerAction {

    public AbstractResourceCopyTriggerAction(OpenpagesSession session, Map<String, Object> triggerAttributes) {
        super(session, triggerAttributes);
    }

    @Override
    protected Object process(Object[] args) {
        try {
            TriggerContext triggerContext = getContext();
            
            List<Resource> resources = (List<Resource>) getTriggerData("applicable.resources");
            SetId setId = (SetId) getTriggerData("the.set.id");
            String destName = (String) getTriggerData("the.dest.name");
            
            // With no set id, the list must hold at least two resources: the source object and the
            // destination folder.
            if (setId == null) // implies copy single object
            {
            	processResource(resources.get(0), resources.get(1));
            }
            else if (triggerContext.getOperation().equals("copy.objects")) 
            {
            	
            	// The copy options are taken from the fifth intercepted argument.
            	CopyOptions copyOptions = (CopyOptions) args[4];
            	processResources(setId, resources.get(0), resources.get(1), destName, copyOptions);	
            }            
            
            return null;
        } catch (OpenpagesException e ) {
            throw new TriggerException(e.getErrorMessage(), e.getParameters(), e.getOriginalCause());
        } catch (TriggerException te) {
            throw te;
        } catch (Throwable t ) {
            throwException("com.prilaro.trigger.unknown.error", new ArrayList<Object>(), t, getOpenpagesSession());
        }
        return null;
    }

    /**
     * Sealed so that the general per-resource processing of the base class never runs for copy
     * events.
     */
    @Override
    protected final void processResources(List<Resource> resources) throws Exception
    {
    	
    }

    protected void processResource(Resource srcResource, Resource destFolder) throws Exception
    {
    	
    }

    protected void processResources(SetId setId, Resource srcResource, Resource destResource, String newDestName, CopyOptions options) throws Exception
    {
    	
    }

}
