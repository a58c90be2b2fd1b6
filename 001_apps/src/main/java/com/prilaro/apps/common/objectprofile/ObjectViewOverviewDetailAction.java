/*
 * Saves edits made to a hierarchy overview view of one object type in an object profile.
 * handleUpdate takes the view held by the detail form, copies the form's show-description flag
 * onto it and sends it to the admin service with the profile id from the request and the form's
 * object type id. On success it marks the form as loaded and forwards to "success". On any
 * exception it logs the failure and records a field-group update error, which returns the user to
 * the input page.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The <code>Struts</code> action to be invoked to process Update event on
 * ObjectViewDetailActionForm.
 */
public class ObjectViewOverviewDetailAction extends BaseAction {

   private static final Log logger = LoggerFactory.getLogger();

   /**
	* The method which handles the update message. It basically makes request to
	* update the object summary view overview.
	*/
   @Override
   protected ActionForward handleUpdate(AbstractActionForm abstractActionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request) throws Exception {

      ObjectViewDetailActionForm actionForm = (ObjectViewDetailActionForm) abstractActionForm;

      // This default is only the fallback result; a successful update replaces it with "success",
      // and any error replaces it with the input forward.
      ActionForward af = getDefaultMapping(mapping, request);
      HierarchyView overView = null;
      try {
         
         AdminService adminService = HttpContext.getAdminService(request);

         // The form's summary is cast to HierarchyView, and the edited flag is set on that same
         // object before it is passed to the service.
         overView = (HierarchyView) actionForm.getObjectSummary();
         overView.setShowDescription(actionForm.getShowDescription());

         adminService.updateObjectProfileView(ObjectProfileUtil
               .getObjectProfileId(request), actionForm.getObjectTypeId(),
               overView);

         actionForm.setLoadStatusSuccess();
         af = mapping.findForward("success");
      } catch (Exception ex) {
         // The view type name fills the only placeholder of the update-failure message, used both
         // for the log text and for the error shown to the user.
         String[] objectViewName = { overView.getViewTypeName() };
         String message = MessageHelper.construct(
               "com.exception.field.group.update", objectViewName, request);
         logger.error(message, ex);
         ErrorHandler
               .addError(errors, "com.exception.field.group.update",
                     objectViewName);
      }

      // Any entry in the passed-in error list, including one added by the catch block, sends the
      // user back to the mapping's input page instead of the chosen forward.
      if (!errors.isEmpty()) {
         af = mapping.getInputForward();
      }

      return af;
   }
}
