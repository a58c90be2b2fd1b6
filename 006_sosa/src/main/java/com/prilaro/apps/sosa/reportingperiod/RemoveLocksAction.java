/*
 * Handles the reapply and finalize submissions of a reporting period for the resource selected in
 * the tree. dispatchAction picks a handler by the submit action name and runs it through
 * synchronizedHandler, which is given the handler's name. Both handlers delegate to one shared
 * method that differs only in the finalize flag. That method applies or finalizes the active label
 * for the single selected resource inside one transaction, optionally unlocks everything on it,
 * and then commits or rolls back the work as a unit.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveLocksAction extends BaseAction {
    /**
     * If the submit button is named 'finalize', then dispatch to
     * handleFinalize(). If the submit button is named 'reapply', then dispatch
     * to handleReapply(). Otherwise dispatch to BaseAction processing.
     * 
     */
    protected ActionForward dispatchAction(AbstractActionForm actionForm,
          ActionMapping mapping, ActionErrors errors,
          HttpServletRequest request, HttpServletResponse response)
          throws Exception {
   
      ActionForward af = null;

      String submitAction = actionForm.getSubmitAction();
  
      // The strings name the handler methods below, so keep them in step if those methods are
      // renamed.
      if ("reapply".equals(submitAction)) {
         af =
               synchronizedHandler("handleReapply", actionForm, mapping, errors,
                     request, response);
      } else if ("finalize".equals(submitAction)) {
         af =
               synchronizedHandler("handleFinalize", actionForm, mapping,
                     errors, request, response);
      } else {
         af =
               super.dispatchAction(actionForm, mapping, errors, request,
                     response);
      }

      return af;
   }

   protected ActionForward handleReapply(AbstractActionForm actionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request)

   throws Exception {
  
      return reapplyOrFinalizeReportingPeriod(actionForm, mapping, errors, request,
            false);
   }

   protected ActionForward handleFinalize(AbstractActionForm actionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request)

   throws Exception {
     
      return reapplyOrFinalizeReportingPeriod(actionForm, mapping, errors, request, 
            true);
   }

   // This is the real work of Reapply and Finalize
   private ActionForward reapplyOrFinalizeReportingPeriod(
         AbstractActionForm abstractActionForm, ActionMapping mapping,
         ActionErrors errors, HttpServletRequest request, boolean finalize)
         throws Exception {
    
      // The cast expects the mapping to bind this action to RemoveLocksActionForm; another form
      // type throws here, before any transaction is created.
      RemoveLocksActionForm actionForm =
            (RemoveLocksActionForm) abstractActionForm;
      
      ActionForward af = null;
     
      // Get RepositoryService.
      RepositoryService repositoryService =
            HttpContext.getRepositoryService(request);
      SetId setId = RequestUtil.getAssociationSetId(request);

      // The single resource
      List<ResourceId> resourceIds = new ArrayList<ResourceId>();
      // Only one resource, the tree's current object, is processed, so the list passed to the
      // repository always holds exactly one element.
      ResourceId resourceId = ReportingPeriodUtil.getResourceId(request);
      resourceIds.add(resourceId);

     

      // align forwards/mapping
      af = getDefaultMapping(mapping, request);

      // set transaction timeout
      int trnTimeout =
            Registry.getIntValue("/OpenPages/Platform/Processes/Re-apply or Finalize Objects/Transaction timeout",
                  TransactionUtil
                  .getDefaultTransactionTimeout());

      // The transaction uses the timeout read from the registry just above, whose second argument
      // supplies the default transaction timeout as the fallback.
      OPTransaction opTransaction = TransactionUtil.getTransaction(
        trnTimeout, request);

      try {
         // Labelling and unlocking share one transaction, so a failure in unlockAll also undoes
         // the apply or finalize.
         opTransaction.begin();
         
         if (finalize)
            repositoryService.finalizeActiveLabel(setId, resourceIds);
         else
            repositoryService.applyActiveLabel(setId, resourceIds);
         
         String removeLocksFlag = "removeLocksFlag";
         String removeLocksFlagAttr =
               RequestUtil.getValue(request, removeLocksFlag);
         // Locks are removed only when StringUtil.isGood accepts the removeLocksFlag value read
         // from the request; the form's own removeLocksFlag field is not consulted here.
         if (StringUtil.isGood(removeLocksFlagAttr)) {
            ObjectService objectService =
                  HttpContext.getObjectService(request);
            objectService.unlockAll(resourceId);
         }
         // Commit comes only after both steps succeed, and the success forward is chosen after it,
         // so a failing commit also takes the rollback path.
         opTransaction.commit();
         af = mapping.findForward("success");
      } catch (Exception e) {
         // Any exception, including one thrown by commit, is rolled back before handleException
         // picks the forward to return.
         opTransaction.rollback();
         af = handleException(e, actionForm, mapping, errors, request);
      }
      return af;
   }
}
