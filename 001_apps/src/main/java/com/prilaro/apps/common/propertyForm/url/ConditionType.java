package com.prilaro.apps.common.propertyForm.url;

import com.ibm.json.java.JSONObject;
import com.prilaro.sdk.OpenpagesSession;

import java.util.EnumSet;

/**
 * Enumeration of the conditions that can be processed for the application.
 *
 */
enum ConditionType
{
    /**
     *  Condition associated with a reporting period.
     */
    REPORTING_PERIOD("reportingPeriod") {
        // Each constant builds its own evaluator type. A new instance is created on every call.
        UrlConditionEvaluator getEvaluator(
                JSONObject condition,
                String defaultLabelKey,
                UrlConditionEvaluationValues evaluationValues,
                OpenpagesSession session )
        {
            return new ReportingPeriodEvaluator(condition, defaultLabelKey, evaluationValues, session);
        }
    },

    /**
     *  Condition associated with the lock state of an object (locked or unlocked).
     */
    OBJECT_STATE("objectState") {
        UrlConditionEvaluator getEvaluator(
                JSONObject condition,
                String defaultLabelKey,
                UrlConditionEvaluationValues evaluationValues,
                OpenpagesSession session )
        {
            return new ObjectStateEvaluator(condition, defaultLabelKey, evaluationValues, session);
        }
    },
    
    /**
     *  Condition associated with a field value. 
     */
    FIELD_VALUE("fieldValue") {
        UrlConditionEvaluator getEvaluator(
                JSONObject condition,
                String defaultLabelKey,
                UrlConditionEvaluationValues evaluationValues,
                OpenpagesSession session )
        {
            return new FieldValueEvaluator(condition, defaultLabelKey, evaluationValues, session);
        }
    },
    ;

    private final String _key;

    /**
     * The key is the string used for the condition type in the URL configuration.
     */
    ConditionType( final String key ) {
        _key = key;
    }

    /**
     * Getter for the key.
     *
     * @return The key for this ConditionType.
     */
    final String key() { return _key; }

    /**
     * Lookup a ConditionType based on a key.
     *
     * @param key the key to lookup.
     * @return the Condition enum matching the key, or null if no ConditionType matches.
     */
    static final ConditionType lookup( final String key ) {
        // Null and unknown keys both give null, which the factory passes on to its caller.
        if ( key == null ) return null;
        // Keys match exactly and case-sensitively.
        for ( ConditionType co : EnumSet.allOf( ConditionType.class ) ) {
            if ( key.equals( co.key() ) ) return co;
        }
        return null;
    }

    /**
     * Get the ConditionEvaluator associated with this ConditionType.
     *
     * @param condition
     *            the condition to be applied.
     * @param defaultLabelKey
     *            (may be null) the default labelKey to apply for the case where
     *            the condition returns false, but there is no label for this
     *            specific condition.
     * @param evaluationValues
     *            object containing the various attribute values used for the context of the evaluator
     * @param session
     *            the session to be used for accessing JSDK data
     * @return a ConditionEvaluator for the current ConditionType.
     */
    abstract UrlConditionEvaluator getEvaluator(
            final JSONObject condition,
            final String defaultLabelKey,
            UrlConditionEvaluationValues evaluationValues,
            final OpenpagesSession session );
}
