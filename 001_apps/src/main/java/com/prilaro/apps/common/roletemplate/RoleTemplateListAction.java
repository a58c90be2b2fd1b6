/*
 * Handles actions from the role template list page. A link request rebuilds the tree context from
 * request parameters and forwards to "link". A delete request removes each selected template
 * through the security service and forwards to "delete". When processing fails, the error message
 * arguments are taken from the first selected template that is locked.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleTemplateListAction extends BaseAction
{
   protected ActionForward handleLink(AbstractActionForm abstractactionform, ActionMapping actionmapping, ActionErrors actionerrors, HttpServletRequest httpservletrequest) throws Exception
   {
      ActionForward af = null;
      TreeContextUtil.rebuildTreeContextFromRequestParameters(httpservletrequest, true);
      af = actionmapping.findForward("link");
      return af;
   }

   protected ActionForward handleDelete(AbstractActionForm abstractactionform, ActionMapping actionmapping, ActionErrors actionerrors, HttpServletRequest httpservletrequest) throws Exception
   {
      ActionForward af = null;
      af = getDefaultMapping(actionmapping, httpservletrequest);

      RoleTemplateListActionForm form = (RoleTemplateListActionForm) abstractactionform;

      RoleTemplateId roleTemplateId = null;

      // Ids are deleted one at a time in selection order. An empty selection deletes nothing but
      // still forwards to "delete". An exception from one delete stops the loop, so later ids are
      // not attempted.
      String selectedItems[] = form.getSelectedItems();
      int i = 0;
      int j = selectedItems.length;
      SecurityService securityService = HttpContext.getSecurityService(httpservletrequest);
      while (i < j)
      {
         roleTemplateId = StringUtil.stringToRoleTemplateId(selectedItems[i]);
         securityService.deleteRoleTemplate(roleTemplateId);
         ++i;
      }
      af = actionmapping.findForward("delete");
      return af;
   }

   /**
    * Determines objects used to populate error messages.
    * 
    * @param throwable
    *           Throwable instance resulting from processing the request.
    * @param form
    *           ActionFrom instance.
    * @param request
    *           HttpServletRequest instance.
    */
   protected Object[] determineErrorArguments(Throwable throwable, AbstractActionForm form, HttpServletRequest request)
   {
      // Scans the selected ids in order and returns the name of the first locked template as the
      // single argument. For example, ids {a, b} with only b locked give {name of b}. If none is
      // locked, or any id fails to convert or load first, the empty array is returned, because the
      // exception is caught before errorArgs is replaced.
      RoleTemplateListActionForm roleTemplateListForm = (RoleTemplateListActionForm) form;
      Object errorArgs[] = new Object[0];
      String ids[] = roleTemplateListForm.getSelectedItems();
      RoleTemplateId roleTemplateId = null;
      RoleTemplate roleTemplate = null;

      try
      {
         String roleId = "";
         for (int i = 0, length = ids.length; i < length; i++)
         {
            roleId = ids[i];
            roleTemplateId = StringUtil.stringToRoleTemplateId(roleId);
            roleTemplate = RoleTemplateUtil.getRoleTemplateInfo(roleTemplateId, request);
            if (roleTemplate.getIsLocked())
            {
               String name = roleTemplate.getName();
               errorArgs = new Object[] { name };
               break;
            }
         }
      }
      catch (Exception e)
      {
      }

      return errorArgs;
   }
}
