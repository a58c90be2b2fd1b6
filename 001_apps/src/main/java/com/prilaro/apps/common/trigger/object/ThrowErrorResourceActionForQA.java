package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ThrowErrorResourceActionForQA is used to Generate Exception for QA team  to verify different context variable 
 * which will be available during postCreateObjectAction or postUpdateObjectAction.
 *
 */
public class ThrowErrorResourceActionForQA extends AbstractResourceTriggerAction {

    /**
     * ThrowErrorResourceActionForQA is a constructor for the {@link ThrowErrorResourceActionForQA} class.
     * 
     * @param session
     *        the {@link OpenpagesSession} with which the API interacts
     * @param triggerAttributes
     *        a {@link Map} of the trigger attributes
     */
    public ThrowErrorResourceActionForQA(OpenpagesSession session, Map<String, Object> triggerAttributes) {
        super(session, triggerAttributes);
    }

    /**
     * Throws exception while doing creation, update or associate operation and appends resource related information so that QA 
     * can execute and validate the details.
     *  
     * @param resources
     *        the List of {@link Resource} objects on which the trigger action is being executed
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void processResources(List<Resource> resources) throws Exception {
        // Only the first resource is reported; an empty list raises IndexOutOfBoundsException.
        Resource resource = resources.get(0);
        // The returned object can be null and is then written as "null", as are any null dates.
        ResourceSummary returnedObject = (ResourceSummary) getReturnedObject();
        Date preStartAt = getPreStartedAt();
        Date operationStart = getOperationStartedAt();
        Date postStartAt = getPostStartedAt();

        String paramDetails = new StringBuilder().append("Current Object: ").append(resource.getResourceId()).append(" | ").append(resource.getName()).append(", ").
            append("Returned Object: ").append(returnedObject == null ?  null : returnedObject.getResourceId() + " | " + returnedObject.getName()).append(", ").
            append("Pre Start At: ").append(preStartAt).append(", ").append("Operation Start At: ").append(operationStart).append(", ").
            append("Post Start At: ").append(postStartAt).toString();
        
        // The first parameter leads with the operation name, followed by the collected details.
        Object[] errorParams = new String[] {getContext().getOperation() + " threw error on ", paramDetails};
        // This action always ends by throwing, so the triggering operation never completes
        // normally.
        throwException("association.menu.item.associated.object", Arrays.asList(errorParams), null, getOpenpagesSession());
    }
}
