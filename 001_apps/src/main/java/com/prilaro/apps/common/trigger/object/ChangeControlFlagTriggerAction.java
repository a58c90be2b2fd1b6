/*
 * Writes a configured picklist value into a flag property of the resource passed to handleChange.
 * The flag's field path and the value name both come from action attributes. The value name is
 * resolved against the flag property's own enum type before it is set.
 */
package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;

import java.util.List;
import java.util.Map;

/**
 * The ChangeControlFlagTriggerAction populates the change control of the 
 * resource.
 */
@SuppressWarnings("unused")
public class ChangeControlFlagTriggerAction extends AbstractChangeControlTriggerAction {
    
    /**
     * Action Attribute: The change control flag attribute
     */
    public static String ATTR_CHANGE_CONTROL_FLAG = "change.control.flag";

    /**
     * Action Attribute: The change control value attribute
     */
    public static String ATTR_CHANGE_CONTROL_VALUE = "change.control.value";
    
    public ChangeControlFlagTriggerAction(OpenpagesSession openpagesSession,
            Map<String, Object> triggerAttributes) {
        super(openpagesSession, triggerAttributes);

    }

    @Override
    protected void handleChange(
            Resource resource,
            List<String> modifiedFields) throws Exception {
        // getPropertyByPathAttribute throws InvalidArgumentException (-100) when the configured
        // path does not resolve on this resource, so the property here is never null.
        final Property changeControlProperty = 
            getPropertyByPathAttribute(ATTR_CHANGE_CONTROL_FLAG, resource);
        final String changeControlValueStr = getGoodActionAttribute(ATTR_CHANGE_CONTROL_VALUE);
        // The value is looked up by its enum value name in the flag property's enum type, so it
        // must name a value of that picklist.
        Integer changeControlValue = 
            ObjectPropertyUtil.findEnumValue(changeControlValueStr, 
                changeControlProperty.getPropertyType().getEnumType());

        // A null result means the configured name matched no enum value; report the value
        // attribute rather than setting null.
        if (changeControlValue == null) {
            throw new InvalidArgumentException(-100, new ArgumentList(ATTR_CHANGE_CONTROL_VALUE));
        }
            
        changeControlProperty.setValue(changeControlValue);
    }

}
