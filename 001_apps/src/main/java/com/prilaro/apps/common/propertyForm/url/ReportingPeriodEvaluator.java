package com.prilaro.apps.common.propertyForm.url;

import com.ibm.json.java.JSONObject;
import com.prilaro.aurora.util.JSONUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.LabelId;

/**
 * Reporting Period Evaluator Class.
 *
 */
final class ReportingPeriodEvaluator extends AbstractConditionEvaluator
{
    /**
     * The ID of the reporting period associated with the resource. A null value
     * is treated as the current reporting period.
     */
    protected final LabelId _reportingPeriodId;

    /**
     * Constructor for ReportingPeriodEvaluator.
     *
     * @see AbstractConditionEvaluator#AbstractConditionEvaluator(JSONObject, String, UrlConditionEvaluationValues, OpenpagesSession)
     */
    ReportingPeriodEvaluator(
            final JSONObject condition,
            final String defaultLabelKey,
            final UrlConditionEvaluationValues evaluationValues,
            final OpenpagesSession session )
    {
        super(condition, defaultLabelKey, evaluationValues, session );

        // A null ID stands for the current reporting period.
        _reportingPeriodId = evaluationValues.getReportingPeriodId();
    }

    /**
     * Evaluate this condition. Return true if the parameter requires the current Reporting Period and no
     * Reporting Period ID is set, or if the parameter requires a non-current Reporting Period and a
     * Reporting Period ID is set.
     *
     * @return true if the condition is true, false otherwise.
     */
    @Override
    protected boolean compare()
    {
        // This evaluator does not use the object, so a null object is still evaluated on the
        // period ID alone.
        final Boolean setting = JSONUtil.getBoolean( Constants.CONDITION_PARAMETER_IS_CURRENT, _condition );
        if ( setting == null ) {
            final String msg = new StringBuilder( "URL Configuration String setting '" ).append( Constants.CONDITION_PARAMETER_IS_CURRENT ).append( "' " ).
                    append( "must be a valid boolean value\n" ).append( _condition.toString() ).toString();
            logError( msg, getClass().getName() );
            return true;
        }

        // isCurrent=true with no ID gives true, and isCurrent=false with an ID gives true. A
        // mismatch gives false, so evaluate returns a label.
        if ( setting && _reportingPeriodId == null || !setting && _reportingPeriodId != null ) return true;

        return false;
    }
}
