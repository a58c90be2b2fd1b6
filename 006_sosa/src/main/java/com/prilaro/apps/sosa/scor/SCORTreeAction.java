/*
 * Starts a new ruleset execution from the tree selection. handleFinish first asks RuleClient for
 * active sessions; if there are any, it returns the error forward with an in-progress message
 * instead of starting. Otherwise startSCOR turns the selected object ids into resource ids and
 * fills the session held by the form with that scope, the chosen ruleset and flags read from the
 * registry. It then starts the session and clears the selection.
 */
package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaTreeAction;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.rule.RulesetExecuteSession;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SCORTreeAction extends SosaTreeAction {

    protected ActionForward handleFinish(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        ActionForward af = mapping.findForward("success");
        ArrayList sessions = RuleClient.getActiveSCORS(request);
        // A single active session is enough to block the start; the errors are saved to the
        // request here, before the error forward is returned.
        if(sessions != null && sessions.size() > 0)
        {
            ErrorHandler.addError(errors, "scor.exception.session.inprogress");
            saveErrors(request,errors);
            af = mapping.findForward("error");
            return af;
        }
        af = startSCOR((SCORTreeActionForm)actionForm, mapping, errors, request);
        return af;
    }

    private ActionForward startSCOR(SCORTreeActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
        ActionForward af = mapping.findForward("success");
        String[] selections = actionForm.getSelectedObjectIds();
        // An empty selection returns the success forward without starting anything or clearing the
        // selection.
        if (selections.length < 1) 
        {
            return af;
        } 
        ArrayList entityList = new ArrayList();
        try 
        {
        	for(int i = 0; i < selections.length; i++) 
        	{
        		entityList.add(StringUtil.stringToResourceId(selections[i]));
        	}
            
        	// The session object comes from the form and is modified in place before it is
        	// started.
        	RulesetExecuteSession scorSession = actionForm.getScor().getRulesetExecuteSession();
        	scorSession.setScope(entityList);

        	String selectedRuleset = actionForm.getSelectedRuleset();
        	scorSession.setRulesetId(StringUtil.stringToRulesetId(selectedRuleset));
        
        	/**
        	 * Get the 'Continue on error' flag from registry
        	 */
        	String setting = Registry.getStringValue("/OpenPages/Applications/Common/Object Reset/Continue On Error", StringConstants.TRUE).trim();
        	// Registry defaults: continue on error and ACL checking default to true, and ignoring
        	// locks defaults to false.
        	scorSession.setContinueOnError(StringUtil.stringToBoolean(setting));

			/**
        	 * Get the 'Check ACL' flag from registry
        	 */
        	setting = Registry.getStringValue("/OpenPages/Applications/Common/Object Reset/Check ACL", StringConstants.TRUE).trim();
        	scorSession.setDoAclChecking(StringUtil.stringToBoolean(setting));

			/**
        	 * Get the 'Ignore Locks' flag from registry
        	 */
        	setting = Registry.getStringValue("/OpenPages/Applications/Common/Object Reset/Ignore Locks", StringConstants.FALSE).trim();
        	scorSession.setIgnoreLocks(StringUtil.stringToBoolean(setting));

			/**
        	 * Get the logging level from registry
        	 */
        	setting = Registry.getStringValue("/OpenPages/Applications/Common/Object Reset/Logging Level", "MEDIUM").trim();
        	// LOW maps to 1, MEDIUM to 2 and HIGH to 3, the codes the detail view reads back as
        	// low, medium and high; any other value leaves the session's level unchanged, and case
        	// does not matter because the setting is upper-cased.
        	if(setting.toUpperCase().equals("LOW"))
        		scorSession.setLoggingLevel(1);
        	else if(setting.toUpperCase().equals("MEDIUM"))
        		scorSession.setLoggingLevel(2);
        	else if(setting.toUpperCase().equals("HIGH"))
				scorSession.setLoggingLevel(3);

			RuleClient.startSCOR(scorSession, request);
			af = mapping.findForward("success");
			
        
        } 
        catch (Exception e) 
        {
            // Exceptions are rethrown unchanged, so after a failure the selection is not cleared.
            throw e;
        }

        // The selection is cleared only after a successful start, so the tree shows nothing
        // selected on return.
        actionForm.setSelectedNodes(new String[0]);
        return af;
    }
}
