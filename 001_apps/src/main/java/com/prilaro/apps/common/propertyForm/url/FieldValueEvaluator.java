package com.prilaro.apps.common.propertyForm.url;

import com.ibm.json.java.JSONObject;
import com.prilaro.aurora.util.ArgUtil;
import com.prilaro.aurora.util.JSONUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;

/**
 * Field Value Evaluator Class. Compares the specified field value
 * to a specified "value" setting.
 *
 */
final class FieldValueEvaluator extends AbstractConditionEvaluator
{
    /**
     * This may be null. It is only checked when the value setting is $currentUser.
     */
    final String _userName;

    /**
     * Constructor for FieldValueEvaluator.
     *
     * @see AbstractConditionEvaluator#AbstractConditionEvaluator(JSONObject, String, UrlConditionEvaluationValues, OpenpagesSession)
     */
    FieldValueEvaluator(
            final JSONObject condition,
            final String defaultLabelKey,
            final UrlConditionEvaluationValues evaluationValues,
            final OpenpagesSession session )
    {
        super(condition, defaultLabelKey, evaluationValues, session );
        
        _userName = evaluationValues.getUserName();
    }

    @Override
    /**
     * Evaluate this condition.
     *
     * @return true if the condition is true, false otherwise.
     */
    protected boolean compare()
    {
        // With no object there is nothing to compare, so the condition counts as satisfied.
        if ( _object == null ) return true;

        // Get property specified under the "field" element.
        final Property property = getProperty( _condition, _object );
        if ( property == null )
        {
            final String msg = "URL Configuration String parameter value '"
                + Constants.CONDITION_PARAMETER_FIELD + "' does not have a corresponding field in the target object.";
            logError( msg, getClass().getName() );
            // Every configuration error in this class is logged and counted as satisfied, so
            // evaluate returns null rather than a label.
            return true;
        }

        // Determine the value that we are comparing the property with.
        // This value might be a literal value or the current user indicator.
        final Object valueSetting = _condition.get( Constants.CONDITION_PARAMETER_VALUE );
        if ( valueSetting == null )
        {
            final String msg = "URL Configuration String setting '"
                + Constants.CONDITION_PARAMETER_VALUE
                + "' must be specified.";
            logError( msg, getClass().getName() );
            return true;
        }

        // determine operator
        Operator operator = AbstractConditionEvaluator.Operator.EQUAL;	// default
        final String operatorSetting = JSONUtil.getString( Constants.CONDITION_PARAMETER_OPERATOR, _condition );
        // A missing operator is logged, but evaluation goes on with the EQUAL default.
        if ( operatorSetting == null ) {
            final String msg = new StringBuilder( "URL Configuration String setting '" ).append( Constants.CONDITION_PARAMETER_OPERATOR ).append( "' " ).
                    append( "must be a valid String value.\n" ).append( _condition.toString() ).toString();
            logError( msg, getClass().getName() );
        } else {
            operator = Operator.lookup(operatorSetting);
            if ( operator == null ) {
                final String msg = new StringBuilder( "URL Configuration String setting '" ).append( Constants.CONDITION_PARAMETER_OPERATOR ).append( "' " ).
                        append( "is invalid.\n" ).append( _condition.toString() ).toString();
                logError( msg, getClass().getName() );
                // An unrecognised operator key is logged and falls back to EQUAL.
                operator = Operator.EQUAL;
            }
        }

        // handle the special case of comparing with the current user
        if ( INDICATOR_CURRENT_USER.equals( valueSetting ) )
            return evaluateCurrentUserCondition( property, operator, _userName );

        // Determine the data type of the property.
        final int dataType = property.getPropertyType().getDataType();
        // The derived value is compared here, while the current-user path reads getValue. The
        // configured value is passed first and is never null, so a null field value fails EQUAL
        // and passes NOT_EQUAL. No type conversion happens: a JSON number does not equal a string
        // field.
        final Object fieldValue = property.getDerivedValue();

        // only data types 3 (Simple String), 6 and 7 are supported
        if ( dataType == 3
                || dataType == 6
                || dataType == 7
                )
            return operator.compare( valueSetting, fieldValue );

        // Any other data type is logged and counted as satisfied.
        final String msg = "URL Configuration String parameter value '"
            + Constants.CONDITION_PARAMETER_FIELD + "' is of an unsupported data type."; //$NON-NLS-1$
        logError( msg, getClass().getName() );
        return true;
    }

    /**
     * Evaluate the filter condition where the value being used for comparison may be a User Name, or a Group Name.
     *
     * @param property the property from the target resource to use for the comparison.
     * @param operator the operator being applied.
     * @param userName the name of the current user.
     * @return true if the condition evaluates to true, false otherwise.
     */
    private boolean evaluateCurrentUserCondition( final Property property, final Operator operator, final String userName )
    {
        // An empty current user name is rejected here, before any actor lookup.
        ArgUtil.checkForEmpty(userName, "userName" );

        // The property must be of Simple String Data Type (3).
        int dataType = property.getPropertyType().getDataType();
        if ( dataType != 3 )
        {
            final String msg = "URL Configuration String parameter value '"
                + Constants.CONDITION_PARAMETER_FIELD
                + "' must specify a field that is of 'Simple String' data type.";
            logError( msg, getClass().getName() );
            return true;
        }

        // Data type 3 is checked above before this cast.
        final String fieldActorName = (String) property.getValue();

        // A blank field skips the actor lookup and falls through to the name comparison, where
        // EQUAL is false and NOT_EQUAL is true.
        if ( StringUtil.isGood( fieldActorName ) ) {
            try {
                SecurityService service = _session.getSecurityService();
                Actor fieldActor = service.getActor( fieldActorName );

                if ( fieldActor.isGroup() )
                {
                    // The property is specifying a group. Check if the current user is
                    // a member of that group.
                    final Actor user = service.getActor( userName );
                    boolean isInGroup = service.isUserMemberOfGroup(
                            fieldActor.getActorId(),
                            user.getActorId(),
                            true, 
                            true );

                    // For a group, membership replaces the name comparison. EQUAL needs membership
                    // and NOT_EQUAL needs non-membership.
                    if( ( operator.equals( Operator.EQUAL ) && isInGroup )
                            || ( operator.equals( Operator.NOT_EQUAL ) && !isInGroup ) )
                        return true;

                    return false;
                }
            } catch (Exception e) {
                // A failed lookup is logged, and the field is then compared as a plain user name.
                final String msg = new StringBuilder( "Error retrieving the Actor '" ).append( fieldActorName ).
                        append( "' specified in field '" ).append( property.getName() ).append( "'" ).toString();
                logError( msg, getClass().getName() );
            }
        }

        // The property is specifying a user (or blank). Compare with the current user's name.
        return operator.compare( userName, fieldActorName );
    }
}
