package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.aurora.util.ValidationUtil;
import com.prilaro.sdk.rule.RulesetExecuteSession;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form for one ruleset execute session. Name and description live on the wrapped session, and the
 * remaining fields are kept as strings.
 */
public class SCORActionForm extends AbstractActionForm 
{
    private RulesetExecuteSession _rulesetExecuteSession = new RulesetExecuteSession();
    /**
     * The two limits are passed to ValidationUtil.isValidLength and also shown to the user as the
     * third message argument.
     */
    private static final int SCOR_NAME_MAX_LENGTH = 255;
    private static final int SCOR_DESC_MAX_LENGTH = 2000;
    
    //Form fields of the ruleset execute session
    private String _executedBy = "";
    private String _status = "";
    private String _scope = "";
    private String _rulesetExecuteSessionId = "";
    private String _logLevel = "";
    private String _aclCheck = "";
    private String _lockCheck = "";
    private String _continueOnError = "";
    private String _creationDate = "";
    private String _startDate = "";
    private String _endDate = "";

    /**
     * Class identifier. Used to identify the class' action form.
     */
    public static String KEY = "SCORActionForm";
    
    /**
     * Default Constructor
     */
    public SCORActionForm()
    {
        
    }
    
    /**
     * Constructor that accepts a rulesetExecuteSession argument
     * @param rulesetExecuteSession
     */
    public SCORActionForm(RulesetExecuteSession rulesetExecuteSession)
    {
        _rulesetExecuteSession = rulesetExecuteSession;
        // Requires a non-null session with a non-null id. The numeric id is kept as its decimal
        // string form.
        _rulesetExecuteSessionId = String.valueOf(rulesetExecuteSession.getRulesetExecuteSessionId().getId());
    }
    
    /**
     * Returns ruleset Execute Session
     * @return RulesetExecuteSession
     */
    public RulesetExecuteSession getRulesetExecuteSession()
    {
        return _rulesetExecuteSession;
    }
    
    /**
     * Sets ruleset Execute Session
     * @param rulesetExecuteSession
     */
    public void setRulesetExecuteSession(RulesetExecuteSession rulesetExecuteSession)
    {
        _rulesetExecuteSession = rulesetExecuteSession;
    }
    
    /**
     * Returns ruleset Execute Session Id
     * @return String
     */
    public String getRulesetExecuteSessionId()
    {
        return _rulesetExecuteSessionId;
    }

    /**
     * Sets Ruleset Execute Session Id
     * @param rulesetExecuteSessionId
     */
    public void setRulesetExecuteSessionId(String rulesetExecuteSessionId)
    {
        _rulesetExecuteSessionId = rulesetExecuteSessionId;
    }
    
    /**
     * Returns user who executed session
     * @return String
     */
    public String getExecutedBy()
    {
        return _executedBy;
    }

    /**
     * Sets user who executed session
     * @param executedBy
     */
    public void setExecutedBy(String executedBy)
    {
        _executedBy = executedBy;
    }
    
    /**
     * Gets status of SCOR session
     * @return String
     */
    public String getStatus()
    {
        return _status;
    }
    
    /**
     * Sets status of SCOR session
     * @param status
     */
    public void setStatus( String status )
    {
        _status = status;
    }
    
    /**
     * Gets scope of SCOR session
     * @return String
     */
    public String getScope()
    {
        return _scope;
    }
    
    /**
     * Sets scope of SCOR session
     * @param scope
     */
    public void setScope( String scope )
    {
        _scope = scope;
    }
    
    /**
     * Gets logging level of SCOR session
     * @return String
     */
    public String getLogLevel()
    {
        return _logLevel;
    }
    
    /**
     * Sets logging level of SCOR session
     * @param logLevel
     */
    public void setLogLevel( String logLevel )
    {
        _logLevel = logLevel;
    }
   
    /**
     * Gets ACL check boolean
     * @return String
     */
    public String getAclCheck()
    {
        return _aclCheck;
    }
    
    /**
     * Sets ACL check boolean
     * @param aclCheck
     */
    public void setAclCheck( String aclCheck )
    {
        _aclCheck = aclCheck;
    }
    
    /**
     * Gets lock check boolean
     * @return String
     */
    public String getLockCheck()
    {
        return _lockCheck;
    }
    
    /**
     * Sets lock check boolean
     * @param lockCheck
     */
    public void setLockCheck( String lockCheck )
    {
        _lockCheck = lockCheck;
    }
    
    /**
     * Gets continue on error boolean
     * @return String
     */
    public String getContinueOnError()
    {
        return _continueOnError;
    }
    
    /**
     * Sets continue on error boolean
     * @param continueOnError
     */
    public void setContinueOnError( String continueOnError )
    {
        _continueOnError = continueOnError;
    }
    
    /**
     * Gets creation date of SCOR session
     * @return String
     */
    public String getCreationDate()
    {
        return _creationDate;
    }
    
    /**
     * Sets creation date of SCOR session
     * @param creationDate
     */
    public void setCreationDate( String creationDate )
    {
        _creationDate = creationDate;
    }
    
    /**
     * Gets start date of SCOR session
     * @return String
     */
    public String getStartDate()
    {
        return _startDate;
    }
    
    /**
     * Sets start date of SCOR session
     * @param startDate
     */
    public void setStartDate( String startDate )
    {
        _startDate = startDate;
    }
    
    /**
     * Gets end date of SCOR session
     * @return String
     */
    public String getEndDate()
    {
        return _endDate;
    }
    
    /**
     * Sets end date of SCOR session
     * @param endDate
     */
    public void setEndDate( String endDate )
    {
        _endDate = endDate;
    }

    /**
     * Resets the wrapped session and the string fields, but keeps the session id string.
     */
    public void clear() 
    {
        _rulesetExecuteSession = new RulesetExecuteSession();
        _executedBy = "";
        _status = "";
        _scope = "";
        _logLevel = "";
        _aclCheck = "";
        _lockCheck = "";
        _continueOnError = "";
        _creationDate = "";
        _startDate = "";
        _endDate = "";
    }

    
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        
        String name = _rulesetExecuteSession.getName();
        // The name is required. Its length is checked only when it is present.
        if(!StringUtil.isGood(name))
        {
            ErrorHandler.addError(errors, "validation.scor.name.required", "name");
            
        } else if (!ValidationUtil.isValidLength(name, SCOR_NAME_MAX_LENGTH)) {
            // Message arguments in order are the character count, the encoded length and the
            // maximum.
            Object[] args = new Object[3];
            args[0] = new Integer(name.length());
            args[1] = new Integer(ValidationUtil.getEncodedStringLength(name));
            args[2] = new Integer(SCOR_NAME_MAX_LENGTH);
            ErrorHandler.addError(errors, "validation.scor.name.length", args);
        }
        
        String description = _rulesetExecuteSession.getDescription();
        // The description has no required check; only its length is limited, to
        // SCOR_DESC_MAX_LENGTH.
        if (!ValidationUtil.isValidLength(description, SCOR_DESC_MAX_LENGTH)) {
            Object[] args = new Object[3];
            args[0] = new Integer(description.length());
            args[1] = new Integer(ValidationUtil.getEncodedStringLength(description));
            args[2] = new Integer(SCOR_DESC_MAX_LENGTH);
            ErrorHandler.addError(errors, "validation.scor.description.length", args);
        }
     
        // An empty ActionErrors means the form is valid.
        return errors;
    }
}
