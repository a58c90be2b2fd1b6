/*
 * Prepares the unlock button for the role template named by the request. After the shared button
 * loading runs, it fetches that template and enables the button only when the template is locked.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class RoleTemplateUnlockButtonLoaderAction extends ButtonLoaderAction
{
   protected void doLoad(AbstractActionForm abstractactionform, ActionErrors actionerrors, ComponentContext componentcontext, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, ServletContext servletcontext) throws Exception
   {
      super.doLoad(abstractactionform, actionerrors, componentcontext, httpservletrequest, httpservletresponse, servletcontext);
      ButtonLoaderActionForm buttonLoaderActionForm = (ButtonLoaderActionForm) abstractactionform;

      RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(httpservletrequest);
      RoleTemplate roleTemplate = RoleTemplateUtil.getRoleTemplateInfo(roleTemplateId, httpservletrequest);

      UserContext userInfo = HttpContext.getUserContext(httpservletrequest);
      userInfo.getUser();

      // For an unlocked template the disabled flag is not touched here, so it keeps whatever value
      // it already had, such as one set by the shared loading above.
      if (roleTemplate.getIsLocked())
      {
         buttonLoaderActionForm.setDisabled(false);
      }
   }
}
