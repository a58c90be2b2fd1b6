package com.prilaro.apps.common.propertyForm.url;

/**
 * Interface defining the required methods for Link Configuration Condition Evaluators.
 * <p>
 * Concrete implementations of this interface will be associated with a specific Evaluation,
 * as defined in the enumeration ConditionType. Each condition will return true if it is
 * satisfied, or false otherwise.
 * </p>
 *
 */
interface UrlConditionEvaluator
{

    /**
     * Evaluate a configuration condition. If the condition evaluates to false,
     * return the label key to use as the result of this evaluation. If the
     * condition evaluates to true, returns null (ie, the condition is
     * satisfied, and therefore no label need be returned).
     *
     * @return a labelKey if the condition evaluates to false, null if the
     *         condition evaluates to true.
     */
    public String evaluate();
}
