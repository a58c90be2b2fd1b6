/*
 * Saves the permissions ticked on a role template's permissions page. Each selected permission
 * name from the nested permission list form is resolved to an application permission. Their ids
 * are passed as one list to the security service for the template named by the request. The nested
 * form is then replaced with a new one before forwarding to "success".
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.user.PermissionListActionForm;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.security.ApplicationPermission;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplateId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleTemplatePermissionAction extends RoleTemplateDetailAction
{

   protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping actionmapping, ActionErrors actionerrors, HttpServletRequest httprequest) throws Exception
   {
      ActionForward af = null;
      af = getDefaultMapping(actionmapping, httprequest);

      RoleTemplateDetailActionForm detailActionForm = (RoleTemplateDetailActionForm) abstractActionForm;
      RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(httprequest);

      // Form with list of permissions
      PermissionListActionForm actionForm = detailActionForm.getPermissionListActionForm();

      // Selected permissions
      String[] selectedPermissions = actionForm.getSelectedPermissions();
      List grantedPermissions = new ArrayList();
      int i = 0;
      int j = selectedPermissions.length;
      // Each selection is looked up separately. An empty selection sends an empty id list, and a
      // failed lookup throws before any update is made.
      while (i < j)
      {
         ApplicationPermission permission = UserClient.getApplicationPermission(selectedPermissions[i], httprequest);
         grantedPermissions.add(permission.getApplicationPermissionId());
         ++i;
      }

      // Update the role template with the new permissions
      SecurityService securityService = HttpContext.getSecurityService(httprequest);
      securityService.updateRoleTemplateAppPermissions(roleTemplateId, grantedPermissions);

      // Reset the action form
      detailActionForm.setPermissionListActionForm(new PermissionListActionForm());

      af = actionmapping.findForward("success");
      return af;
   }

}
