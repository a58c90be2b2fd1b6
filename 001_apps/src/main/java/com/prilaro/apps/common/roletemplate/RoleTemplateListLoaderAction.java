/*
 * Loads the role template list page. doLoad fetches the role templates for the request and turns
 * each into a detail form carrying the template, its status text, a single icon and tree link
 * parameters. It stores those forms on the list form in the same order, then empties the selected
 * items so the freshly loaded list starts with nothing ticked.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.sdk.security.role.RoleTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class RoleTemplateListLoaderAction extends AbstractBodyLoaderAction
{

   protected void doLoad(AbstractActionForm abstractactionform, ActionErrors actionerrors, ComponentContext componentcontext, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, ServletContext servletcontext) throws Exception
   {
      RoleTemplateListActionForm roleTemplateListForm = (RoleTemplateListActionForm) abstractactionform;

      // Load role template actionforms
      List roleTemplateList = RoleTemplateUtil.getRoleTemplates(httpservletrequest);
      List actionforms = createRoleTemplateActionForms(roleTemplateList, componentcontext, httpservletrequest, servletcontext);
      roleTemplateListForm.setActionForms(actionforms);

      // Clear selected items
      roleTemplateListForm.setSelectedItems(new String[0]);
   }

   /**
    * Creates role template actionforms from a list of role templates.
    * 
    * @param roleTemplates
    *           List of role template sdk objects.
    * @param componentcontext
    *           ComponentContext instance.
    * @param request
    *           HttpServletRequest instance.
    * @param servletcontext
    *           ServletContext instance.
    */
   protected List createRoleTemplateActionForms(List roleTemplates, ComponentContext componentcontext, HttpServletRequest request, ServletContext servletcontext)
   {
      RoleTemplate roleTemplate = null;
      RoleTemplateDetailActionForm actionform = null;
      List actionforms = new ArrayList();
      // A null template list yields an empty, non-null list, so the page always gets a list to
      // iterate.
      if (roleTemplates == null)
      {
         return actionforms;
      }
      else
      {
         int i = 0;
         int j = roleTemplates.size();
         while (i < j)
         {
            roleTemplate = (RoleTemplate) roleTemplates.get(i);
            // Each template becomes one form at the same index, so the display order matches the
            // order returned by getRoleTemplates.
            actionform = createRoleTemplateActionForm(roleTemplate, componentcontext, servletcontext, request);
            actionforms.add(actionform);
            ++i;
         }
         return actionforms;
      }
   }

   /**
    * The list loader works with a RoleTemplateListActionForm, the same type doLoad casts its form
    * argument to.
    */
   protected AbstractActionForm createActionFormInstance()
   {
      return new RoleTemplateListActionForm();
   }

   /**
    * Creates a role template actionform instance from role template object.
    * 
    * @param roleTemplate
    *           Role template sdk object.
    * @param componentcontext
    *           ComponentContext instance.
    * @param servletcontext
    *           ServletContext instance.
    * @param httpservletrequest
    *           HttpServletRequest instance.
    */
   protected RoleTemplateDetailActionForm createRoleTemplateActionForm(RoleTemplate roleTemplate, ComponentContext componentcontext, ServletContext servletcontext, HttpServletRequest httpservletrequest)
   {
      // A fresh form is built per template; only the template, status, icons and link params are
      // set here, and no other detail fields are touched.
      RoleTemplateDetailActionForm actionform = new RoleTemplateDetailActionForm();
      actionform.setRoleTemplate(roleTemplate);

      // status
      String status = RoleTemplateUtil.getRoleTemplateStatus(roleTemplate, httpservletrequest);
      actionform.setStatus(status);

      // icons
      List<String> icons = new ArrayList<String>();
      icons.add("/images/icon-RoleTemplate.gif");
      actionform.setIcons(icons);

      // link params
      Map<String, String> params = TreeContextUtil.getLinkParameters(roleTemplate, "roleTemplate", httpservletrequest);
      actionform.setLinkParams(params);

      return actionform;
   }

}
