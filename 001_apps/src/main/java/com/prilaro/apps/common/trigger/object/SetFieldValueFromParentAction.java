/*
 * Copies a field from a parent object of the type named in source.type into a field on each
 * resource the trigger handles. When the primary parent in the trigger context has that type, it
 * is reloaded and used for every resource. Otherwise findPrimaryParent looks the parent up for
 * each resource, scoped to the context parent on create and to the resource itself on any other
 * operation. A create with no context parent fails before any resource is changed.
 */
package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.trigger.object.TriggerConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetFieldValueFromParentAction extends AbstractResourceTriggerAction {
    public static final String ATTR_SOURCE_TYPE="source.type";
    public static final String ATTR_SOURCE_FIELD="source.field";
    public static final String ATTR_DESTINATION_FIELD="destination.field";

    public SetFieldValueFromParentAction(OpenpagesSession session, Map<String, Object> triggerAttributes) {
        super(session, triggerAttributes);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void processResources(List<Resource> resources) throws Exception {
        String srcTypeName=getGoodActionAttribute(ATTR_SOURCE_TYPE);

        ContentType parentType=getOpenpagesSession().getMetaDataService().getContentType(srcTypeName);

        // Try to use the parent object in the context if it matches the type we want
        Resource parentObject=null;
        Resource currParentObject=getResourceFromContext(getContext(),
                TriggerConstants.ResourceTriggerConstants.CONTEXT_ATTR_PRIMARY_PARENT);
        // Content types are compared by numeric id, so a context parent of any other type leaves
        // parentObject null and forces a lookup for each resource.
        if (currParentObject != null
                && currParentObject.getContentTypeId().getId() == parentType.getContentTypeId().getId()) {
            // Reload the parent from the backend to get its current field values.
            currParentObject=getResource(currParentObject);
            parentObject=currParentObject;
        }

        boolean isCreateOperation=getContext().getOperation().equals("create.object");
        // Without this check, the create branch in the loop would read the resource id of a null
        // currParentObject.
        if (isCreateOperation && currParentObject == null) {
            Object[] errorMessage={ "Not all informatiion available. No parent object available during create object." };
            throwException("com.prilaro.trigger.unknown.error", Arrays.asList(errorMessage), null,
                    getOpenpagesSession());
        }

        Map<ResourceId, Resource> parentCache=new HashMap<ResourceId, Resource>();
        for (Resource resource : resources) {
            ResourceId scopeResourceId=null;
            Resource resourceParent=parentObject;
            // Reached only when the context parent is missing or of another type; on create this
            // means it exists but has a different type.
            if (resourceParent == null) {
                if (isCreateOperation) {
                    scopeResourceId=currParentObject.getResourceId();
                } else {
                    scopeResourceId=resource.getResourceId();
                }
            }

            if (scopeResourceId != null) {
                // check cache first
                Resource cachedResource=parentCache.get(scopeResourceId);
                if (cachedResource != null) {
                    resourceParent=cachedResource;
                } else {
                    resourceParent=findPrimaryParent(srcTypeName, scopeResourceId);
                }
            }

            // The last argument is a literal false, so the parent's source field is never reset.
            setPropertyFromSource(resourceParent, ATTR_SOURCE_FIELD, resource, ATTR_DESTINATION_FIELD, false);
        }
    }
}
