/*
 * Sets up the enable/disable toggle button for the role template named by the request. After the
 * shared button loading runs, it fetches that template and writes a submit action and message key
 * to the button form: "disable" with the disable key while the template is enabled, and "enable"
 * with the enable key when it is not.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class RoleTemplateEnableButtonLoaderAction extends ButtonLoaderAction
{

   protected void doLoad(AbstractActionForm abstractActionform, ActionErrors errors, ComponentContext componentcontext, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, ServletContext servletcontext) throws Exception
   {
      // Runs before the setters below, so the submit action and key chosen here are the last
      // values written to the form.
      super.doLoad(abstractActionform, errors, componentcontext, httpservletrequest, httpservletresponse, servletcontext);

      ButtonLoaderActionForm form = (ButtonLoaderActionForm) abstractActionform;

      // Determine whether the button is being used to disable or enable the role template
      String submitAction = "disable";
      String key = "com.button.user.disable";

      RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(httpservletrequest);
      RoleTemplate roleTemplate = RoleTemplateUtil.getRoleTemplateInfo(roleTemplateId, httpservletrequest);
      if (roleTemplate.getIsEnabled() == false)
      {
         submitAction = "enable";
         key = "com.button.user.enable";
      }
      form.setSubmitAction(submitAction);
      form.setKey(key);

   }

}
