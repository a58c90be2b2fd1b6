/*
 * Fills the role template detail form for the body tile. The mode comes from the shared loader. In
 * any mode other than create, the template named by the request is fetched, and its status, type
 * name, singular type label and icon are copied onto the form. In create mode no template exists
 * yet, so only the list of selectable role template types is supplied.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

public class RoleTemplateInfoLoaderAction extends AbstractBodyLoaderAction
{

   protected void doLoad(AbstractActionForm abstractActionform, ActionErrors errors, ComponentContext componentcontext, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, ServletContext servletcontext) throws Exception
   {
      RoleTemplateDetailActionForm form = (RoleTemplateDetailActionForm) abstractActionform;

      String mode = getMode(abstractActionform, componentcontext, httpservletrequest);
      form.setMode(mode);

      if (!"create".equals(mode))
      {
         RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(httpservletrequest);
         RoleTemplate roleTemplate = RoleTemplateUtil.getRoleTemplateInfo(roleTemplateId, httpservletrequest);
         form.setRoleTemplate(roleTemplate);

         String status = RoleTemplateUtil.getRoleTemplateStatus(roleTemplate, httpservletrequest);
         form.setStatus(status);

         // The template holds only a type id. It is resolved to a content type whose name becomes
         // the role type and is also the key used to look up the singular label on the next lines.
         ContentType contentType = ObjectTypeUtil.getContentType(httpservletrequest, roleTemplate.getRoleTemplateTypeId());
         String objectTypeName = contentType.getName();
         form.setRoleType(objectTypeName);
         // label
         String objectTypeLabel = RoleTemplateUtil.getRoleTemplateTypeSingularLabel(objectTypeName, httpservletrequest);
         form.setObjectTypeLabel(objectTypeLabel);

         // icons
         List<String> icons = new ArrayList<String>();
         icons.add("/images/icon-RoleTemplate.gif");
         form.setIcons(icons);
      }
      else
      {
         // Label/value pairs for the type choices the user picks from when creating a template.
         List<LabelValueBean> roleTypeValueBeans = RoleTemplateUtil.getRoleTemplateTypeLabelValueBeans(httpservletrequest);
         form.setRoleTypes(roleTypeValueBeans);
      }
   }

   protected AbstractActionForm createActionFormInstance()
   {
      return new RoleTemplateDetailActionForm();
   }

}
