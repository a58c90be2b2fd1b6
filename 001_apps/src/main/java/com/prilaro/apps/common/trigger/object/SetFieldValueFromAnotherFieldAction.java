/*
 * Copies a field value into another field on the same resource, for each resource the trigger
 * handles; both fields come from the source.field and destination.field attributes, and
 * reset.source says whether the source field is also reset.
 */
package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;

import java.util.List;
import java.util.Map;

public class SetFieldValueFromAnotherFieldAction extends AbstractResourceTriggerAction {
    public static final String ATTR_SOURCE_FIELD="source.field";
    public static final String ATTR_DESTINATION_FIELD="destination.field";
    public static final String ATTR_RESET_SOURCE="reset.source";

    public SetFieldValueFromAnotherFieldAction(OpenpagesSession session, Map<String, Object> triggerAttributes) {
        super(session, triggerAttributes);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void processResources(List<Resource> resources) throws Exception {
        String resetSourceAttr=getGoodActionAttribute(ATTR_RESET_SOURCE);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
        // passes false and the source is not reset.
        boolean resetSourceProperty=Boolean.parseBoolean(resetSourceAttr);
        for (Resource resource : resources) {
            setPropertyFromSource(resource, ATTR_SOURCE_FIELD, resource, ATTR_DESTINATION_FIELD, resetSourceProperty);
        }

    }

}
