package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;

import java.util.Date;
import java.util.Map;

/**
 * Sets the exchange rate of a currency field from the rate valid at the date held in a date field
 * of the same resource.
 */
public class ExchangeRateAsOfDateTriggerAction extends AbstractExchangeRateAsOfDateTriggerAction {
    public static final String ATTR_AS_OF_DATE_FIELD="as.of.date.field";

    public ExchangeRateAsOfDateTriggerAction(OpenpagesSession session, Map<String, Object> triggerAttributes) {
        super(session, triggerAttributes);
    }

    @Override
    public Date getAsOfDate(Resource resource) throws Exception {
        return (Date) getPropertyByPathAttribute(ATTR_AS_OF_DATE_FIELD, resource).getValue();
    }

}
