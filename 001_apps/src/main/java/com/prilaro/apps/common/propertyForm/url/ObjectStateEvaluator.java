/*
 * Checks whether the object's lock state matches the condition's "isUnlocked" flag, so the
 * inherited evaluate returns null on a match and a label key otherwise.
 */
package com.prilaro.apps.common.propertyForm.url;

import com.ibm.json.java.JSONObject;
import com.prilaro.aurora.util.JSONUtil;
import com.prilaro.sdk.OpenpagesSession;

/**
 * Object State Evaluator Class.
 *
 */
final class ObjectStateEvaluator extends AbstractConditionEvaluator
{
    ObjectStateEvaluator(
            final JSONObject condition,
            final String defaultLabelKey,
            final UrlConditionEvaluationValues evaluationValues,
            final OpenpagesSession session )
    {
        super(condition, defaultLabelKey, evaluationValues,session );
    }

    @Override
    boolean compare()
    {
        // With no object there is nothing to check, so the condition counts as satisfied.
        if ( _object == null ) return true;

        final Boolean setting = JSONUtil.getBoolean( Constants.CONDITION_PARAMETER_IS_UNLOCKED, _condition );
        if ( setting == null ) {
            final String msg = new StringBuilder( "URL Configuration String setting '" ).append( Constants.CONDITION_PARAMETER_IS_UNLOCKED ).append( "' " ).
                    append( "must be a valid boolean value.\n" ).append( _condition.toString() ).toString();
            logError( msg, getClass().getName() );
            // A missing or non-boolean setting is logged and treated as satisfied rather than
            // failing.
            return true;
        }

        // A null or empty lock list means unlocked.
        final boolean isUnlocked = _object.getLocks() == null || _object.getLocks().isEmpty();
        // Matches when flag and state agree, e.g. isUnlocked false and one lock present gives
        // true.
        if ( setting && isUnlocked || !setting && !isUnlocked ) return true;
        return false;
    }
}
