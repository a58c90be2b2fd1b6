/*
 * Holds the string keys shared by SCOR code: the session id and name property names, the three
 * logging-level values, and the configuration setting paths read for the object reset options.
 */
package com.prilaro.apps.sosa.scor;

public class SCORConstants 
{
    //Ruleset Execute Session constants
    public static final String RULESET_EXECUTE_SESSION_ID = "rulesetExecuteSessionId";
    public static final String RULESET_EXECUTE_SESSION_NAME = "name";
    /**
     * The dotted path names the name property nested inside the form's rulesetExecuteSession bean,
     * as exposed by SCORActionForm.getRulesetExecuteSession().
     */
    public static final String RULESET_EXECUTE_SESSION_NAME_PROP = "rulesetExecuteSession.name";
    
    //Log Level constants
    public static final String LOGGING_LEVEL_LOW = "LOW";
    public static final String LOGGING_LEVEL_MEDIUM = "MEDIUM";
    public static final String LOGGING_LEVEL_HIGH = "HIGH";
    
    //Configuration setting names for object reset
    public static final String SCOR_CONTINUE_ON_ERROR_KEY = "/OpenPages/Applications/Common/Object Reset/Continue On Error";
    public static final String SCOR_ACL_CHECK_KEY = "/OpenPages/Applications/Common/Object Reset/Check ACL";
    public static final String SCOR_IGNORE_LOCKS_KEY = "/OpenPages/Applications/Common/Object Reset/Ignore Locks";
    public static final String SCOR_LOGGING_LEVEL = "/OpenPages/Applications/Common/Object Reset/Logging Level";

}
