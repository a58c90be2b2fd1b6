/*
 * Loads one ruleset execute session, identified by the session id in the request, into the tile's
 * SCORActionForm for a detail view. doLoad finds or creates the form, marks its load incomplete,
 * fetches the session through RuleClient and hands it to createSCORActionForm. That method fills
 * display strings: formatted dates, the executing actor's name, and localized labels for status,
 * log level, ACL and lock handling, error policy and scope. Scope entries are resolved to location
 * strings through ResourceClient and SosaClient. When the request carries no session id, the form
 * is left empty apart from its incomplete status.
 */
package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.rule.RulesetExecuteSession;
import com.prilaro.sdk.rule.RulesetExecuteSessionId;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Retrieve all the details for the selected ruleset execute session and put them into an SCORActionForm for display
 * in a tile.
 *
 */
public class SCORDetailLoaderAction extends AbstractBodyLoaderAction
{

    protected void doLoad(
            AbstractActionForm abstractActionForm,
            ActionErrors errors,
            ComponentContext context,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext servletContext)
	throws Exception 
    {
    	try 
        {
            // A form already stored for this tile or request is reused; only when none exists is a
            // new one created and saved, so later steps and the page share the same instance.
            SCORActionForm actionForm = (SCORActionForm)findActionForm(context, request);
            if (actionForm == null) 
	    {
                actionForm = new SCORActionForm();
                saveActionForm(actionForm, context, request);
            }
            actionForm.setLoadStatusIncomplete();

            // Without a session id in the request, no details are fetched and no exception is
            // raised.
            RulesetExecuteSessionId scorId = RequestUtil.getRulesetExecuteSessionId(request);
            if (scorId != null) 
            {
		RulesetExecuteSession scorSession = RuleClient.getSCORDetails(request, scorId);
                createSCORActionForm(actionForm, scorSession, context, servletContext, request);
            }
        } 
	catch (Exception e) 
	{
            // Any failure, including those wrapped by createSCORActionForm, is rethrown as a plain
            // Exception whose message carries this prefix followed by the original message.
            throw new Exception("Could not retrieve ruleset execute session - " + e.getMessage());
        }
   }
    
    protected AbstractActionForm createActionFormInstance() 
    {
        return new SCORActionForm();
    }

    /**
	 * Gets the parameters of RulesetExecuteSession to create SCORActionForm.
	 */
    protected void createSCORActionForm(SCORActionForm actionForm, RulesetExecuteSession scorSession, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception
    {
        // Creation, start and end dates are all converted to display strings for this request
        // before the session itself is stored on the form.
        formatDateValues(actionForm, scorSession, request);
        actionForm.setRulesetExecuteSession(scorSession);

        Actor actor = null; 
        try 
        {
            // The executedBy value of the session is resolved to an Actor so the form can show a
            // name instead of an identifier; a failed lookup aborts the whole load.
            actor = UserClient.getActor(scorSession.getExecutedBy(), request);
        } catch (Exception e) {
            throw new Exception("Could not retrieve Actor name - " + e.getMessage());
        }      

        actionForm.setExecutedBy(actor.getName());

        // Status codes map 0 to initiated, 1 to ok, -1 to failed and 2 to in progress; any other
        // code leaves the form's status unchanged.
        if (scorSession.getStatus() == 0) 
        {
		actionForm.setStatus(RequestUtil.getMessage(request, "scor.status.initiated"));
        }
        else if (scorSession.getStatus() == 1) 
        {
		actionForm.setStatus(RequestUtil.getMessage(request, "scor.status.ok"));
        }
        else if (scorSession.getStatus() == -1) 
        {
		actionForm.setStatus(RequestUtil.getMessage(request, "scor.status.failed"));
        }
        else if (scorSession.getStatus() == 2) 
        {
		actionForm.setStatus(RequestUtil.getMessage(request, "scor.status.inprogress"));
        }

        int level = scorSession.getLoggingLevel();
        actionForm.setLogLevel(getLogLevel(request, level));
        // The two flags read in opposite senses: doAclChecking true shows the check label, while
        // ignoreLocks true shows the ignore label, so the same pair of messages serves both.
        if(scorSession.getDoAclChecking())
        	actionForm.setAclCheck(RequestUtil.getMessage(request, "scor.acl.lock.check"));
        else
        	actionForm.setAclCheck(RequestUtil.getMessage(request, "scor.acl.lock.ignore"));
        if(scorSession.getIgnoreLocks())
        	actionForm.setLockCheck(RequestUtil.getMessage(request, "scor.acl.lock.ignore"));
        else
        	actionForm.setLockCheck(RequestUtil.getMessage(request, "scor.acl.lock.check"));        	

        if(scorSession.getContinueOnError())
        	actionForm.setContinueOnError(RequestUtil.getMessage(request, "scor.error.continue"));
        else
        	actionForm.setContinueOnError(RequestUtil.getMessage(request, "scor.error.fail"));
       	
        
        // Each scope entry is a resource id, turned into a full path and then a location string,
        // and the locations are joined with ", ". Example: ids A, B, C where B no longer exists
        // yield "A's location, C's location".
        ArrayList entityIDList = scorSession.getScope();
        StringBuffer entityList = new StringBuffer();
        if (entityIDList != null) 
        {
            for (int i=0; i < entityIDList.size(); i++) 
            {
                ResourceId entityId = (ResourceId)entityIDList.get(i);
                try 
                { 
                    String path = ResourceClient.getSummary(entityId, request).getFullPath();
                    String location = SosaClient.getLocation(path, request);
                    if (entityList.length() != 0)    
                    {
                        entityList.append(", ");
                    }
                    entityList.append(location);
                }
                catch(ResourceNotFoundException e)
                {
                	// A missing resource sets the reset-scope label and is skipped; the loop
                	// carries on with the remaining ids.
                	actionForm.setScope(RequestUtil.getMessage(request, "com.label.object.reset.scope.value"));
                }
            }
        }
        
        if (entityList.length() != 0) /*If all entities were deleted before reaching here, rely on label set before*/
         actionForm.setScope(entityList.toString());
        // Link parameters carry the session id and submitAction=refresh, so links built from this
        // form reload the same session.
        HashMap map = new HashMap();
        map.put("rulesetExecuteSessionId", scorSession.getRulesetExecuteSessionId());
        map.put("submitAction", "refresh");
        actionForm.setLinkParameters(map);
    }

    private String getLogLevel(HttpServletRequest request, int level)
    {
        // Level 1 maps to low and 3 to high; every other value, including 2 and 0, falls back to
        // medium.
        String logLevel = RequestUtil.getMessage(request, "scor.log.level.medium");
        if (level == 1) 
            logLevel = RequestUtil.getMessage(request, "scor.log.level.low");
        else if (level == 3) 
		    logLevel = RequestUtil.getMessage(request, "scor.log.level.high");

        return logLevel;
    }

    protected void formatDateValues(SCORActionForm actionForm, RulesetExecuteSession scorSession, HttpServletRequest request)
    throws Exception
    {
        String creationDate = getFormattedDate(scorSession.getCreationDate(), request);    
        actionForm.setCreationDate(creationDate);
        String startDate = getFormattedDate(scorSession.getStartDate(), request);    
        actionForm.setStartDate(startDate);
        String endDate = getFormattedDate(scorSession.getEndDate(), request);    
        actionForm.setEndDate(endDate);
    }

    
}
