package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.List;
import java.util.Map;

/**
 * The PicklistValueMappingTriggerAction determines what values to place in
 * the dependent picklist field based on the values selected in the parent
 * picklist field.
 * <p>
 * The dependent field is given all of the values that are valid for the
 * current parent selection.
 */
public class PicklistValueMappingTriggerAction extends AbstractPicklistDependencyTriggerAction {

    /**
     * Constructor
     * 
     * @param openpagesSession the openpagesSession under which the trigger
     * executes
     * 
     * @param triggerAttributes the Map of trigger attributes associated with a
     * specific trigger configuration
     */
    public PicklistValueMappingTriggerAction(final OpenpagesSession openpagesSession, 
                                             final Map<String, Object> triggerAttributes) {
        super(openpagesSession, triggerAttributes);
        
    }

    @Override
    protected List<EnumValId> processPicklistDependency(PropertyType dependentPropertyType,
                                                        List<EnumValId> currentValues,
                                                        List<EnumValId> validValues) throws Exception {
        // The current selection is ignored; the dependent field gets every value valid for the
        // parent, as the same list instance.
        return validValues;
    }

 
}
