/*
 * Builds the list view of ruleset execute sessions. doLoad finds or creates the
 * SCORListActionForm, fetches all sessions through RuleClient, and turns each into a
 * SCORActionForm. Each row form gets formatted start and end dates, the executing actor's name, a
 * localized status and tree link parameters. Each session is also stored in the tile context under
 * a key built from its id. Any exception is reduced to a generic error, and errors are pushed to
 * the request at the end on both paths.
 */
package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.rule.RulesetExecuteSession;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SCORListLoaderAction extends AbstractBodyLoaderAction {
	
    /**
     * Shared logger, used here only for the debug count of sessions.
     */
    static Log logger = LoggerFactory.getLogger();
  
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext context,
		HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
		try {
			SCORListActionForm actionForm = (SCORListActionForm)findActionForm(context, request);
			if(actionForm == null) {
				actionForm = new SCORListActionForm();
				saveActionForm(actionForm, context, request);
			}
			actionForm.setLoadStatusIncomplete();
		
			ArrayList scors = RuleClient.getSCORs(request);
			if(logger.isDebugEnabled())
				logger.debug("Number of scors:" + scors.size());
			ArrayList actionForms = createSCORActionForms(scors, context, servletContext, request);
			actionForm.setSCORActionForms(actionForms);
			// The load counts as successful only when the errors passed in by the caller are still
			// empty at this point.
			if(errors.isEmpty()) {
				actionForm.setLoadStatusSuccess();
			} else {
				actionForm.setLoadStatusFailed();
			}
		} catch (Exception ce) {
			// Any failure replaces the load with a generic unknown-exception error; this branch
			// does not change the form's load status, so it stays incomplete.
			MessageHelper.construct("com.exception.generic.label", request);
			ErrorHandler.addError(errors, "exception.unknown");
		}
		// Runs on both the normal and the failure path, so errors gathered by the caller and by
		// this method reach the request.
		addErrors(errors, request);
	}
	
	protected AbstractActionForm createActionFormInstance() {
		return new SCORListActionForm();
	}

	protected ArrayList createSCORActionForms(ArrayList scors, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception {
		ArrayList actionForms = new ArrayList();
		// A null session list yields an empty list, so the form always receives a non-null list.
		if(scors == null)
			return actionForms;
		for (int i = 0; i < scors.size(); i++) {
			RulesetExecuteSession scor = (RulesetExecuteSession)scors.get(i);
			actionForms.add(createSCORActionForm(scor, context, servletContext, request));
		}
		return actionForms;
	}

	/**
     * Gets the parameters of RulesetExecuteSession to create SCORActionForm.
     */
	protected SCORActionForm createSCORActionForm(RulesetExecuteSession scor, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception {
		// The form is built from the session, then its display fields are set to formatted and
		// localized values.
		SCORActionForm actionForm = new SCORActionForm(scor);
		formatDateValues(actionForm, scor, request);
		
		Actor actor = null; 
		try 
		{
			actor = UserClient.getActor(scor.getExecutedBy(), request);
		} 
		catch (Exception e) 
		{
			throw new Exception("Could not retrive Actor name - " + e.getMessage());
		}      
		 
		actionForm.setExecutedBy(actor.getName());
		// Status codes map 0 to initiated, 1 to ok, -1 to failed and 2 to in progress; other codes
		// set no status here.
		if (scor.getStatus() == 0) 
		{
			actionForm.setStatus(RequestUtil.getMessage(request, "scor.status.initiated"));
		}
		else if (scor.getStatus() == 1) 
		{
			actionForm.setStatus(RequestUtil.getMessage(request, "scor.status.ok"));
		}
		else if (scor.getStatus() == -1) 
		{
			actionForm.setStatus(RequestUtil.getMessage(request, "scor.status.failed"));
		}
		else if (scor.getStatus() == 2) 
		{
			actionForm.setStatus(RequestUtil.getMessage(request, "scor.status.inprogress"));
		}

		// Tree link parameters for the "objectreset" target are extended with the session id as a
		// string, so each row links to its own session.
		Map<String,String> linkParameters = TreeContextUtil.getLinkParameters(scor, "objectreset", request);
		linkParameters.put("rulesetExecuteSessionId", scor.getRulesetExecuteSessionId().toString());
		actionForm.setLinkParameters(linkParameters);
		// The session is stored in the tile context under "rulesetExecuteSession" followed by its
		// id, e.g. id 42 gives key "rulesetExecuteSession42", so the page can look up the full
		// session for each row.
		context.putAttribute("rulesetExecuteSession" + scor.getRulesetExecuteSessionId().getId(), scor);

		return actionForm;
	}

    /**
     * Unlike the detail view, the list formats only start and end dates; the creation date is not
     * set.
     */
    protected void formatDateValues(SCORActionForm actionForm, RulesetExecuteSession scor, HttpServletRequest request)
    throws Exception
    {
        String startDate = getFormattedDate(scor.getStartDate(), request);    
        actionForm.setStartDate(startDate);
        String endDate = getFormattedDate(scor.getEndDate(), request);    
        actionForm.setEndDate(endDate);
    }

}
