package com.prilaro.apps.common.propertyForm.url;

import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.aurora.util.JSONUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;

import java.util.EnumSet;

/**
 * Abstract Condition Evaluator Class.
 *
 */
abstract class AbstractConditionEvaluator implements UrlConditionEvaluator
{
    /**
     * Enumeration of the Operators that this evaluator supports.
     */
    enum Operator
    {
        /**
         * EQUAL operator. Returns true if the first value is equal to the second value.
         */
        EQUAL("equal") {
            @Override
            boolean compare(Object aValue, Object bValue)
            {
                // A null first value never matches, even a null second value. Callers pass the
                // configured value first, so argument order matters.
                if (aValue != null && aValue.equals(bValue))
                    return true;
                return false;
            }
        },
        /**
         * NOT_EQUAL operator. Returns true if the first value is not equal to the second value.
         */
        NOT_EQUAL("notEqual") {
            @Override
            boolean compare(Object aValue, Object bValue)
            {
                // This is the exact negation of EQUAL, so a null first value always counts as not
                // equal.
                if ( aValue != null && aValue.equals( bValue ) ) return false;
                return true;
            }
        }
        ;

        private final String _key;

        Operator( final String key ) {
            _key = key;
        }

        /**
         * Getter for the key.
         *
         * @return The key for this operator.
         */
        final String key() { return _key; }

        /**
         * Lookup an Operator based on a key.
         *
         * @param key the key to lookup.
         * @return the Operator matching the key, or null if no Operator matches.
         */
        static final Operator lookup( final String key )
        {
            // A null key gives null rather than an exception, the same result as an unknown key.
            if ( key == null ) return null;
            // Keys match exactly and case-sensitively, so "Equal" finds no operator.
            for ( Operator co : EnumSet.allOf( Operator.class ) ) {
                if ( key.equals( co.key() ) ) return co;
            }
            return null;
        }

        /**
         * Each constant supplies its own rule; the shown callers always pass the configured value
         * as aValue.
         */
        abstract boolean compare( Object aValue, Object bValue );
    }

    /**
     * Constant for indicating the Current User in a value field.
     */
    protected static final String INDICATOR_CURRENT_USER = "$currentUser";
    /**
     * The condition that is being evaluated. Subclasses should access the value from this.
     */
    protected final JSONObject _condition;
    /**
     * Default labelKey to return in the event that the evaluation is false, but no labelKey
     * is included in the condition to override this value.
     */
    protected final String _defaultLabelKey;
    /**
     * Value containing the object that is to be used for evaluation.
     */
    protected final Resource _object;
    /**
     * Value containing the session that can be used for evaluation.
     */
    protected final OpenpagesSession _session;

    /**
     * Constructor for AbstractConditionEvaluator.
     *
     * @param condition the specific condition to be evaluated.
     * @param defaultLabelKey (may be null) the default labelKey to use if the result of evaluation is false.
     * @param evaluationValues object containing the various attribute values used for the context of the evaluator.
     * @param session the session to use for accessing JSDK objects if needed during evaluation.
     */
    AbstractConditionEvaluator(
            final JSONObject condition,
            final String defaultLabelKey,
            UrlConditionEvaluationValues evaluationValues,
            final OpenpagesSession session )
    {
        _condition = condition;
        _defaultLabelKey = defaultLabelKey;
        // evaluationValues must be non-null here, but the object it holds may be null. The
        // object-based subclasses treat a null object as a satisfied condition.
        _object = evaluationValues.getObject();
        _session = session;
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.propertyForm.url.UrlConditionEvaluator#evaluate()
     */
    @Override
    /**
     * Evaluate this condition. If the condition evaluates to false, then the labelKey
     * to be applied for the button will be returned, otherwise null is returned.
     *
     * @return A labelKey if the condition evaluates to false, null if the condition
     *          evaluates to true.
     */
    public String evaluate()
    {
        // A satisfied condition yields null, which means no label is applied.
        if ( compare() )
            return null;

        final String labelKey = UrlFieldUtil.getLabelKey( _condition );
        // The condition's own labelKey wins when StringUtil.isGood accepts it. Otherwise the
        // default is returned, and that may be null, so a false condition can still return null.
        if ( StringUtil.isGood(labelKey) )
            return labelKey;
        return _defaultLabelKey;
    }

    /**
     * Check to see if the condition is true.
     *
     * @return true if the condition is true, false otherwise.
     */
    abstract boolean compare();

    /**
     * Gets the Property value from the target. The Property value depends on the Condition.
     *
     * @param condition	    the condition this is for
     * @param object        the object the  evaluation is being executed within
     * @return The Property value from the target resource.
     */
    protected Property getProperty(final JSONObject condition, final Resource object )
    {
        // The field setting is expected in the form BundleName.PropertyName.
        final String propertyIdentifier = JSONUtil.getString( Constants.CONDITION_PARAMETER_FIELD, condition );
        if( StringUtil.isEmpty( propertyIdentifier ) )
        {
            final String msg = new StringBuilder( "URL Configuration String setting '" ).append( Constants.CONDITION_PARAMETER_FIELD ).append( "' " ).
                append( "must be a valid String value.\n" ).append( condition.toString() ).toString();
            logError( msg, getClass().getName() );
            return null;
        }

        final String bundleName = ObjectPropertyUtil.getBundleName( propertyIdentifier );
        final String propertyname = ObjectPropertyUtil.getPropertyName( propertyIdentifier );
        // Both parts must be non-empty; anything else is logged and yields null.
        if ( !StringUtil.isEmpty( bundleName ) && !StringUtil.isEmpty( propertyname ) )
        {
            // Callers treat a null result as a field the target object lacks.
            Property property = object.getProperty( bundleName, propertyname );
            return property;
        }
        final String msg = "URL Configuration String parameter value '" + Constants.CONDITION_PARAMETER_FIELD + "' must be of the form 'BundleName.PropertyName'.";
        logError( msg, getClass().getName() );
        return null;
    }

    /**
     * Log an error to the log file.
     *
     * @param message the error message to log.
     * @param className the name of the class to use as part of the log message.
     */
    protected void logError( final String message, final String className )
    {
        // The exception only carries the message to LoggingHelper.logError; it is never thrown.
        Exception e = new IllegalStateException( message );
        LoggingHelper.logError(e, className );
    }
}
