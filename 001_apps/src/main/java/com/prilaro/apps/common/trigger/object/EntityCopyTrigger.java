package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.CopyOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.SetId;

import java.util.Arrays;
import java.util.Map;

/**
 * The EntityCopyTrigger copies resources through the 
 * AbstractResourceCopyTriggerAction class and then reports the copy 
 * issues for the source resource by throwing an exception.
 */
public class EntityCopyTrigger extends AbstractResourceCopyTriggerAction {
    
    /**
     * Constructor
     * 
     * @param openpagesSession the openpagesSession under which the trigger
     * executes
     * 
     * @param attributes, the Map of trigger attributes associated with
     * a specific trigger configuration
     */
    public EntityCopyTrigger(
        final OpenpagesSession openpagesSession,
        final Map<String, Object>   attributes) {
        super(openpagesSession, attributes);
    }

    @Override
    protected void processResources(
            SetId setId, 
            Resource srcParentTemplate,
            Resource destParent, 
            String destName,
            CopyOptions options) throws Exception {
        
        // The copy runs first, so the exception below follows a copy that has already happened.
        super.processResources( 
                setId,
                srcParentTemplate,
                destParent,
                destName,
                options);

        // The String array is typed as Object[] to match the parameter list passed to
        // throwException.
        Object[] params = new String[1];
        params[0] = srcParentTemplate.getName();
        // Reached after every copy: the copy issues are always reported, named by the source
        // template.
        throwException("option.copy.issues", Arrays.asList(params), null, getOpenpagesSession());
    }
}// class EntityCopyTrigger
