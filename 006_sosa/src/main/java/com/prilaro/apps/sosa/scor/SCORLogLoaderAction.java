/*
 * Loads the log entries of one ruleset execute session into a SCORLogActionForm. The public doLoad
 * finds or creates the form, marks it incomplete and delegates to the protected doLoad. That
 * method reads the session id and name from the request, fetches the entries through RuleClient
 * and sorts them by entry type. A logging level setting decides which sorted lists go onto the
 * form. Failures are logged, turned into a generic error and added to the request.
 */
package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.util.AppEnv;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.common.logging.EventLogger;
import com.prilaro.sdk.rule.RuleConstants;
import com.prilaro.sdk.rule.RulesetExecuteLogEntry;
import com.prilaro.sdk.rule.RulesetExecuteSessionId;

import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SCORLogLoaderAction extends AbstractLoaderAction
{
	static final String componentName = "SCORLogLoaderAction";
	static EventLogger logger = EventLogger.getInstance(SCORListLoaderAction.class.getName(), componentName);

    public void doLoad(
		ComponentContext context,
		HttpServletRequest request,
		HttpServletResponse response,
		ServletContext servletContext)
		throws Exception 
	{
		// The errors collection is created here rather than passed in, so only this method's catch
		// block adds to it.
		ActionErrors errors = new ActionErrors();
		SCORLogActionForm actionForm = null;
		
		try 
		{
			actionForm = (SCORLogActionForm)findActionForm(context, request);
			if(actionForm == null) 
			{
				actionForm = new SCORLogActionForm();
				saveActionForm(actionForm, context, request);
			}
			actionForm.setLoadStatusIncomplete();
		
			// Any exception from the inner load lands in the catch below, which marks an existing
			// form as failed.
			doLoad(actionForm, context, servletContext, request);

			if(errors.isEmpty()) 
				actionForm.setLoadStatusSuccess();
			else 
				actionForm.setLoadStatusFailed();
		} 
		catch (Exception ce) 
		{
			String msg = MessageHelper.construct("com.exception.generic.label", request);
			logger.error("COMMON.notLocalizedOneArg", new Object[] {msg}, ce);
			ErrorHandler.addError(errors, "exception.unknown");
			if(actionForm != null)
				actionForm.setLoadStatusFailed();

		}
     // Runs on both paths, so the generic error reaches the request after a failure.
     addErrors(errors, request);
    }

	protected void doLoad(SCORLogActionForm actionForm, ComponentContext context, ServletContext servletContext, 
		HttpServletRequest request)  throws Exception 
	{
		try {
		    ArrayList errorLogs= new ArrayList();	
			ArrayList warningLogs= new ArrayList();		
			ArrayList infoLogs= new ArrayList();			
			
			RulesetExecuteSessionId scorId = RequestUtil.getRulesetExecuteSessionId(request);
			// The name is set from the request even when no session id is present.
			String sessionName = RequestUtil.getValue(request, "name");
			actionForm.setName(sessionName); 
	    	
			if(scorId != null) 
			{
	    	    ArrayList logEntries = RuleClient.getRulesetExecuteLogEntries(request, scorId);
	    	    /**
				 * Get the logging level setting
				 */
				String setting = AppEnv.getProperty("/OpenPages/Applications/Common/Object Reset/Logging Level", "MEDIUM").trim();
				// The setting defaults to MEDIUM and is upper-cased, matching the case-sensitive
				// comparison in the form's getLogs.
				actionForm.setLogLevel(setting.toUpperCase());

				if(logEntries != null && logEntries.size() > 0)
				{
					for(int i = 0; i < logEntries.size(); i++) 
					{
						RulesetExecuteLogEntry logEntry = (RulesetExecuteLogEntry)logEntries.get(i);
						// Entries whose type is none of error, warning or info are dropped.
						if(logEntry.getEntryType() == RuleConstants.ENTRY_TYPE_ERROR)
							errorLogs.add(logEntry);
						else if(logEntry.getEntryType() == RuleConstants.ENTRY_TYPE_WARNING)
							warningLogs.add(logEntry);
						else if(logEntry.getEntryType() == RuleConstants.ENTRY_TYPE_INFO)
							infoLogs.add(logEntry);
					}
					// Errors are always stored, warnings for HIGH and MEDIUM, and info only for
					// HIGH; lists not stored here keep whatever the form already held, and with no
					// entries no list is set.
					actionForm.setErrorLogEntries(errorLogs);
					if(setting.toUpperCase().equals("HIGH"))
					{
						actionForm.setInfoLogEntries(infoLogs);
						actionForm.setWarningLogEntries(warningLogs);
					}
					else if(setting.toUpperCase().equals("MEDIUM"))
						actionForm.setWarningLogEntries(warningLogs);
				}
			}
		} 
		catch (Exception e) 
		{
			// The original exception is kept as the cause, and its message is appended to the new
			// one.
			throw new Exception("Could not retrieve execute session log entries - " + e.getMessage(), e);
		}
 	}
}
