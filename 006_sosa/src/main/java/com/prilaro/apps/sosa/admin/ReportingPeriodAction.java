package com.prilaro.apps.sosa.admin;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.resource.LabelActionForm;
import com.prilaro.apps.common.resource.LabelListActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.reportingperiod.ReportingPeriodActionForm;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelExistsException;
import com.prilaro.sdk.repository.LabelId;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * ReportingPeriodAction is the application specific action that implements 
 * dispatch and action handler methods for reporting periods.  
 */
public class ReportingPeriodAction extends BaseAction {

	/** the key for the delete interval setting */
	private static final String DELETE_INTERVAL_KEY = "Reporting Periods/Delete Interval";

	/** the default value to use for the delete time interval */
	private static final String DELETE_INTERVAL_DEFAULT_VALUE = "7";
	
	/** the number of milliseconds in one day */
	private static final long DAYS_TO_MILLISECONDS = 24 * 60 * 60 * 1000; 

	
	/**
	 * dispatch the submit action to its handler
	 * 
	 * @param abstractActionForm 
	 * @param actionMapping 
	 * @param actionErrors 
	 * @param request 
	 * @param response 
	 * @throws Exception  
	 */
	@Override
	protected ActionForward dispatchAction(
		AbstractActionForm abstractActionForm,
		ActionMapping actionMapping,
		ActionErrors actionErrors,
		HttpServletRequest request,
		HttpServletResponse response
		) throws Exception {

		String submitAction = abstractActionForm.getSubmitAction();
		
		// The "add.*" actions only forward to the entry page. Both create actions share
		// handleCreate, which tells active from finalized by the submit action. Unknown actions go
		// to the superclass.
		if ("add.active.reportingperiod".equals(submitAction)) {
			return actionMapping.findForward("add.active.reportingperiod");		
		} else if ("add.finalized.reportingperiod".equals(submitAction)) {
			return actionMapping.findForward("add.finalized.reportingperiod");		
		} else if ("create.active".equals(submitAction) || "create.finalized".equals(submitAction)) {
			return handleCreate(abstractActionForm, actionMapping, actionErrors, request);		
		} else if ("finalize".equals(submitAction)) {
			return handleFinalize(abstractActionForm, actionMapping, actionErrors, request);	
		} else if ("refresh".equals(submitAction)) {
			return actionMapping.findForward("refresh");
		} else {			
			return super.dispatchAction(
					abstractActionForm, actionMapping, 
					actionErrors, request, response);	
		}
		
	}

	/**
	 * implement the handle finalize action
	 * 
	 * @param abstractActionForm 
	 * @param actionMapping 
	 * @param actionErrors 
	 * @param request 
	 * @throws Exception  
	 */
	protected ActionForward handleFinalize(
		AbstractActionForm abstractActionForm,
		ActionMapping actionMapping,
		ActionErrors actionErrors,
		HttpServletRequest request) throws Exception {
			
		ActionForward actionForward = getDefaultMapping(actionMapping, request);
		// Finalizes the currently active reporting period; no form data is read.
		ResourceClient.finalizeActiveLabel(request);
		actionForward = actionMapping.findForward("success");

		return actionForward;
	}
	
	/**
	  * handle the creation of a new reporting period
	  * 
	  * @param abstractActionForm 
	  * @param actionMapping 
	  * @param actionErrors 
	  * @param request 
	  * @throws Exception  
	  */
	 protected ActionForward handleCreate(AbstractActionForm abstractActionForm,
	     ActionMapping actionMapping, ActionErrors actionErrors, 
			 HttpServletRequest request) throws Exception {

		 ActionForward actionForward = getDefaultMapping(actionMapping, request);

		 ReportingPeriodActionForm actionForm = (ReportingPeriodActionForm)abstractActionForm;
		 // Anything other than "create.active" creates a finalized period. Only the two create
		 // actions route here.
		 boolean finalize = true;
		 if ("create.active".equals(actionForm.getSubmitAction())) {
			 finalize = false;
		 }
		 
		 
		 // The name typed into the form replaces the name held on the label before it is created.
		 String name = actionForm.getLabelName();
		 Label label = actionForm.getLabel();
		 label.setName(name);
		 ResourceClient.createLabel(label, request, finalize);
		 actionForward = actionMapping.findForward("success");

		 return actionForward;
	 }
	 
	 /** 
	  * implement handle link action, rebuilding the tree context from the
	  * request parameters
	  * 
	  * @param abstractActionForm 
	  * @param actionMapping 
	  * @param actionErrors 
	  * @param request 
	  * @throws Exception  
	  */
	 @Override
	 protected ActionForward handleLink(
	     AbstractActionForm abstractActionForm, 
	     ActionMapping actionMapping,
		 ActionErrors actionErrors, 
		 HttpServletRequest request) throws Exception {

		 // The tree context is rebuilt from request parameters before the superclass handles the
		 // link.
		 TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
		 ActionForward actionForward = super.handleLink(abstractActionForm, 
		     actionMapping, actionErrors, request);

		 return actionForward;
	     
	 }

	 /** 
	  * implement handle delete action
	  * 
	  * @param abstractActionForm 
	  * @param actionMapping 
	  * @param actionErrors 
	  * @param request 
	  * @throws Exception  
	  */
	 protected ActionForward handleDelete(AbstractActionForm abstractActionForm,
	     ActionMapping actionMapping, ActionErrors actionErrors, 
			 HttpServletRequest request) throws Exception {

		 ActionForward actionForward = getDefaultMapping(actionMapping, request);

		 LabelListActionForm form = (LabelListActionForm)abstractActionForm;
		 
		 String[] labelIdArray = form.getSelectedLabels();

		 // With nothing selected, this returns success at once, without reading settings or
		 // opening a transaction.
		 if(labelIdArray == null || labelIdArray.length <1) {
			 return actionMapping.findForward("success");
		 }	 

		 // Get the delete interval from the settings
		 String deleteInterval = SOXConfiguration.getSetting(DELETE_INTERVAL_KEY,
				 DELETE_INTERVAL_DEFAULT_VALUE, request).trim();
		 
	     // A non-integer setting fails before any label is read or removed. The value is trimmed
	     // first, and the default is 7 days.
	     if (!StringUtil.isInteger(deleteInterval)) {
	     
	     	throw new IllegalStateException("The setting: " + DELETE_INTERVAL_KEY 
	     	        + " is not a valid integer");                
	     }


	     // Convert the delete interval to milliseconds
	     int numDays = Integer.parseInt(deleteInterval);	     

	     // The cast to long comes before multiplying, so the product is not computed in int. For
	     // example, 30 days is 2,592,000,000 ms, which exceeds the int maximum of 2,147,483,647.
	     long interval = (long)numDays * DAYS_TO_MILLISECONDS;

	     // Get the current system time
	     long currentTime = System.currentTimeMillis();
	     // Get the Openpages session and a Transaction
	     OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
	     // All removals in this request share one transaction, so either all of them commit or
	     // none do.
	     OPTransaction opTransaction = opSession.getTransaction();
	     try {
		     for(int i = 0 ; i < labelIdArray.length; i++){
			     
		    	 	LabelId id = StringUtil.stringToLabelId(labelIdArray[i]);

					Label label = ResourceClient.getLabel(id, request);

					// Age is measured from the creation date, not from the last change.
					long labelTime = label.getCreationDate().getTime();
			     	long difference = currentTime - labelTime;
			     	
			     	// Labels older than the delete interval can no longer
			     	// be deleted
			     	if (difference > interval) {
			     		String[] args = {label.getName(), deleteInterval, String.valueOf(difference / DAYS_TO_MILLISECONDS)};
	                	
	                	ErrorHandler.addError(actionErrors,
			     		    "exception.reportingperiod.delete", args);
			     	} else {
			     		// Clears the user's selected reporting period when it is being deleted, so
			     		// the selection does not refer to a removed label.
			     		if (id.equals(ResourceClient.getReportingPeriodSelection(request))) {
			     			UserContext uc = HttpContext.getUserContext(request);
			     			uc.setSelectedReportingPeriod(null);
			     		}
				     	ResourceClient.removeLabel(id, request);				     	
			     	}
			     
		     }
		     
		     // A single label that is too old rolls back every deletion in the batch. The forward
		     // then stays the default one instead of success. The check counts every error in
		     // actionErrors, including errors added before this method.
		     if (actionErrors.size() > 0) {
			     // One or more errors occurred during the deletion
		    	 opTransaction.rollback();
		     } else {
			     opTransaction.commit();
			  	 actionForward = actionMapping.findForward("success");			     
		     }
		     
	     } catch (Exception ex) {
			// The transaction is rolled back before rethrowing. The selection below is then not
			// cleared.
			opTransaction.rollback();
			throw ex;
	     }
	     
		 // The selection is emptied after both commit and rollback.
		 form.setSelectedLabels(new String[0]);
		 
		 return actionForward;

	 }

	 /**
	  * implement handle update action
	  * 
	  * @param abstractActionForm 
	  * @param actionMapping 
	  * @param actionErrors 
	  * @param request 
	  * @throws Exception  
	  */
	  protected ActionForward handleUpdate(AbstractActionForm abstractActionForm,
	    ActionMapping actionMapping, ActionErrors actionErrors,
			HttpServletRequest request) throws Exception {

			LabelActionForm form = (LabelActionForm)abstractActionForm;
			
			Label label = form.getLabel();
			
			ResourceClient.updateLabel(label, request);

			return actionMapping.findForward("success");					
		}

	 /**
	  * Determine the key-value replacements needed to show a meaningful
	  * exception message for a resource exception.
	  * 
	  * @param exception 
	  * @param actionForm 
	  * @param request 
	  */
	 protected Object[] determineErrorArguments(Throwable exception,
	     AbstractActionForm actionForm, HttpServletRequest request) {

	     if (exception instanceof LabelExistsException) {
	    	 
	    	 LabelExistsException lee = (LabelExistsException)exception;
	    	 // The exception's parameters become the message arguments; any other exception gets
	    	 // none.
	    	 return lee.getParameters().toArray();
	     }
	     
	     return new Object[] {};
	 }
	 	 
}
