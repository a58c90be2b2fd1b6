package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.rule.RulesetExecuteSession;
import com.prilaro.sdk.rule.RulesetExecuteSessionId;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Companion class for the ruleset execute session (scor) related actions and items in the request scope. 
 */
public class RuleClient extends SosaClient
{
    /**
     * OpenPages Logger
     */
    static Log logger = LoggerFactory.getLogger();
    /**
     * Key value for the ruleset execute session id.
     */
    public static final String KEY_SCOR_ID = "RulesetExecuteSessionId";
            
    /**
     * This function executes the rule service call to get a list of all scors
     * from the repository.
     *  
     * @param request the current request object
     * @return ArrayList
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static final ArrayList getSCORs(HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException
    {
        // The list is cached under this request attribute, so repeated calls in one request call
        // the rule service only once.
        String requestKey = "scors";
        ArrayList scors = (ArrayList) request.getAttribute(requestKey);
        
        if (scors == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("getting all scors");
            }
            
            RuleService ruleService = HttpContext.getRuleService(request);
            scors = ruleService.getRulesetExecuteSessions(1);
            
            // Every caller in this request gets the same list instance, so changes made to it show
            // up in later calls. Storing null removes the attribute, so a null result is fetched
            // again next time.
            request.setAttribute(requestKey, scors);
        }
        
        return scors;
    }

    /**
     * This function executes the rule service call to get a list of all rulesets
     * from the repository.
     *  
     * @param request the current request object
     * @return ArrayList
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static final ArrayList getRulesets(HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException
    {
        // Cached per request under its own key, separate from the session lists.
        String requestKey = "scorRulesets";
        ArrayList ruleSets = (ArrayList) request.getAttribute(requestKey);
        
        if (ruleSets == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("getting all rulesets");
            }
            RuleService ruleService = HttpContext.getRuleService(request);
            ruleSets = ruleService.getRulesets(1, false, false);
            
            request.setAttribute(requestKey, ruleSets);
        }

        return ruleSets;
    }
    
    /**
     * This function executes the rule service call to get the scor details from the 
     * repository for the scor matching that specified by the sessionId.
     *  
     * @param request the current request object
     * @param sessionId the unique id for the selected scor
     * @return RulesetExecuteSession
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static final RulesetExecuteSession getSCORDetails(HttpServletRequest request, RulesetExecuteSessionId sessionId)
            throws OpenpagesServiceException, OpenpagesSessionException
    {
        // The key includes the session id, so details of different sessions are cached separately.
        // The sessionId must not be null.
        String requestKey = "scorDetail" + sessionId.toString();
        RulesetExecuteSession scorSession = (RulesetExecuteSession) request.getAttribute(requestKey);
        
        if (scorSession == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("getting reset details");
            }
            RuleService ruleService = HttpContext.getRuleService(request);
            scorSession = ruleService.getRulesetExecuteSession(sessionId);
            
            // A null result is not cached, so a missing session is looked up again on every call.
            if(scorSession != null)
            {
                request.setAttribute(requestKey, scorSession);
            }
        }
        return scorSession;
    }
    
    /**
     * Executes the ruleset for the rulesetExecuteSession argument.
     * 
     * @param scorSession
     * @param request
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static final void startSCOR(RulesetExecuteSession scorSession, HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("executing scor");
        }
        
        RuleService ruleService = HttpContext.getRuleService(request);
        // Not cached or guarded: every call executes the ruleset again.
        ruleService.executeRuleset(scorSession);
    }
    
    /**
     * Gets a list of all the ruleset log entries for the rulesetExecuteSession specified by the ruleSessionId.
     *  
     * @param request
     * @param ruleSessionId
     * @return ArrayList
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static final ArrayList getRulesetExecuteLogEntries(HttpServletRequest request, RulesetExecuteSessionId ruleSessionId)
            throws OpenpagesServiceException, OpenpagesSessionException
    {
        // Not cached in the request
        if (logger.isDebugEnabled())
        {
            logger.debug("getting all ruleset log entries");
        }
        
        RuleService ruleService = HttpContext.getRuleService(request);
        return ruleService.getRulesetExecuteLogEntries(ruleSessionId);
    }

    /**
     * Gets a list of all active scor sessions from the repository.
     *  
     * @param request the current request object
     * @return ArrayList
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static final ArrayList getActiveSCORS(HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException
    {
        // This key is separate from "scors", so the active list and the full list are cached
        // independently within one request.
        String requestKey = "activeSCORS";
        ArrayList scors = (ArrayList) request.getAttribute(requestKey);

        if (scors == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("getting all active ruleset execute sessions");
            }

            RuleService ruleService = HttpContext.getRuleService(request);
            scors = ruleService.getActiveRulesetExecuteSessions(1);

            request.setAttribute(requestKey, scors);
        }

        return scors;
    }
}
