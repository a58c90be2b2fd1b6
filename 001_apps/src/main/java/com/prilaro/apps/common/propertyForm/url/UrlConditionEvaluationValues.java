package com.prilaro.apps.common.propertyForm.url;

import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;

/**
 * Object used by components that use condition evaluators, and that contains the various values used for evaluation of conditions.
 * Passed to the constructor for the evaluator.
 * 
 * @see ConditionType#getEvaluator(JSONObject, String, UrlConditionEvaluationValues, com.prilaro.sdk.OpenpagesSession)
 *
 */
public class UrlConditionEvaluationValues
{
    private final LabelId _reportingPeriodId;
    private final Resource _object;
    private final String _userName;
    
    /**
     * Any argument may be null here. A null object is counted as satisfied, a null period means
     * current, and the user name is only checked for $currentUser.
     */
    public UrlConditionEvaluationValues( LabelId reportingPeriodId, Resource object, String userName )
    {
        _reportingPeriodId = reportingPeriodId;
        _object = object;
        _userName = userName;
    }

    public LabelId getReportingPeriodId()
    {
        return _reportingPeriodId;
    }

    public Resource getObject()
    {
        return _object;
    }

    public String getUserName()
    {
        return _userName;
    }

}
