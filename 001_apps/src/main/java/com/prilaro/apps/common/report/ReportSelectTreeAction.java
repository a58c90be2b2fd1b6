package com.prilaro.apps.common.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Report tree action class for selection.
 */
public class ReportSelectTreeAction extends ReportTreeAction
{

   /**
    * Associate selected reports to the object profile.
    * 
    * @param actionForm
    *           Action form
    * @param mapping
    *           Action mapping
    * @param request
    *           Http request
    * @return Forward action
    * @throws Exception
    */
   protected ActionForward handleAssociate(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
      HttpServletRequest request) throws Exception
   {
      // The form must be a TreeNodeListActionForm, otherwise the cast throws ClassCastException.
      TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
      
      String[] selections = actionForm.getSelectedObjectIds();
      
      // With no selection the input page is shown again and the object profile is left unchanged.
      if ( ! StringUtil.isGood( selections ) )
      {
         // Nothing was selected so re-display
         return new ActionForward(mapping.getInput());
      }
      
      // Get the object profile id
      ObjectProfileId opId = ObjectProfileUtil.getObjectProfileId(request);

      List selectedReportIds = new ArrayList();
      // Each selected id string becomes one ResourceId, in selection order. Duplicates are kept.
      for ( int i = 0;  i < selections.length ;  i++ )
      {
         ResourceId reportId = StringUtil.stringToResourceId( selections[i] );
         selectedReportIds.add(reportId);
      }

      // Get the admin service
      AdminService adminService = HttpContext.getAdminService(request);
      // All selected reports are associated in a single service call.
      adminService.associateReportsToObjectProfile(opId, selectedReportIds);

      // Forward ...
      return mapping.findForward( "success" );
   }

}
