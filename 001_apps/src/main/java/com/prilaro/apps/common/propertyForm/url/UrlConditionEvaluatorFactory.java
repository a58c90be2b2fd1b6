package com.prilaro.apps.common.propertyForm.url;

import com.ibm.json.java.JSONObject;
import com.prilaro.aurora.util.ArgUtil;
import com.prilaro.sdk.OpenpagesSession;

/**
 * ConditionEvaluator Factory.
 * 
 */
class UrlConditionEvaluatorFactory
{
    /**
     * Get a ConditionEvaluator instance.
     * 
     * @param conditionName the name of the condition of the evaluator to fetch. This is type and key in the config file
     * @param conditionJSON the json condition of the evaluator to fetch
     * @param defaultLabelKey (may be null) the default labelKey to apply for the case where the condition returns false but there is no label for the condition.
     * @param evaluationValues object containing the various attribute values used for the context of the evaluator
     * @param session the session to be used for accessing JSDK data
     * @return the evaluator for the condition, or null if the condition name is unknown.
     */
    public static final UrlConditionEvaluator get( 
        final String conditionName,
        final JSONObject conditionJSON,
        final String defaultLabelKey,
        UrlConditionEvaluationValues evaluationValues,
        final OpenpagesSession session )
    {
        // Name, values and session are checked before lookup. conditionJSON and defaultLabelKey
        // are passed on unchecked, and defaultLabelKey may be null.
        ArgUtil.checkForEmpty(conditionName, "conditionName" );
        ArgUtil.checkForNull(evaluationValues, "evaluationValues" );
        ArgUtil.checkForNull(session, "session" );
        
        final ConditionType conditionType = ConditionType.lookup( conditionName );
        // An unknown condition name returns null rather than throwing, so callers must handle a
        // null evaluator.
        if ( conditionType == null ) {
            return null;
        }

        // A fresh evaluator is built on each call and bound to these values and this session.
        return conditionType.getEvaluator( conditionJSON, defaultLabelKey, evaluationValues, session );
    }
}
