package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.user.PermissionActionForm;
import com.prilaro.apps.common.user.PermissionListActionForm;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.security.ApplicationPermission;
import com.prilaro.sdk.security.ApplicationPermissionId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the permission tree as checkbox forms, with the role template's current permissions
 * preselected.
 */
public class RoleTemplatePermissionsLoaderAction extends AbstractBodyLoaderAction
{

   protected void doLoad(AbstractActionForm abstractactionform, ActionErrors actionerrors, ComponentContext componentcontext, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, ServletContext servletcontext) throws Exception
   {
      RoleTemplateDetailActionForm roleTemplateDetailForm = (RoleTemplateDetailActionForm) abstractactionform;
      PermissionListActionForm permissionsActionForm = roleTemplateDetailForm.getPermissionListActionForm();

      String mode = getMode(abstractactionform, componentcontext, httpservletrequest);
      roleTemplateDetailForm.setMode(mode);

      // Outside create mode the tree and selections are always reloaded from the stored template.
      if (!"create".equals(mode))
      {
         load(roleTemplateDetailForm, mode, httpservletrequest);
      }
      else
      {
         // Make sure label is set based on role type
         String roleType = roleTemplateDetailForm.getRoleType();
         // In create mode the label comes from the role type chosen earlier in the flow.
         String objectTypeLabel = RoleTemplateUtil.getRoleTemplateTypeSingularLabel(roleType, httpservletrequest);
         roleTemplateDetailForm.setObjectTypeLabel(objectTypeLabel);

         // If the user navigates to the permissions page after having navigated
         // already then don't reload the permissions, this will only lose
         // selections, and there will still be a valid list of
         // permissions for the user to see
         if (permissionsActionForm.getPermissionActionForms().size() < 1)
         {
            load(roleTemplateDetailForm, mode, httpservletrequest);
         }
      }
   }

   protected AbstractActionForm createActionFormInstance()
   {
      return new PermissionListActionForm();
   }

   /**
    * Loads action form.
    * 
    * @param actionform
    *           The RoleTemplateDetailActionForm instance to load.
    * @param mode
    *           A mode of create, view, or edit.
    * @param httpservletrequest
    *           HttpServletRequest
    */
   private void load(RoleTemplateDetailActionForm actionform, String mode, HttpServletRequest httpservletrequest) throws Exception
   {
      // Role template's permissions, keyed by full name
      Map<String, ObjectId> userPermissionsMap = new HashMap<String, ObjectId>();

      // If not in create mode, get the role template's permissions
      if (!mode.equals("create"))
      {
         RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(httpservletrequest);

         SecurityService securityService = HttpContext.getSecurityService(httpservletrequest);
         RoleTemplateOptions options = new RoleTemplateOptions();
         // Only application permissions are needed here, so ACLs are not fetched.
         options.setIsIncludeAcls(false);
         options.setIncludeAppPermissions(true);
         RoleTemplate roleTemplate = securityService.getRoleTemplate(roleTemplateId, options);

         // Get the RoleTemplate's permissions
         List rolePermissionIds = roleTemplate.getApplicationPermissions();

         // Role template's permission list is stored in a map by full name
         ApplicationPermissionId applicationPermissionId = null;
         ApplicationPermission permission = null;
         String permissionName = null;
         // A template with no permission list leaves the map empty rather than failing.
         if (rolePermissionIds != null)
         {
            Iterator iterator = rolePermissionIds.iterator();
            while (iterator.hasNext())
            {
               applicationPermissionId = (ApplicationPermissionId) iterator.next();
               permission = UserClient.getPermission(applicationPermissionId, httpservletrequest);
               permissionName = permission.getFullName();
               userPermissionsMap.put(permissionName, permission.getObjectId());
            }
         }
      }

      // Create permission action forms
      SecurityService security = HttpContext.getSecurityService(httpservletrequest);
      // The tree always starts at the permission named "All", which is shown at indent 0.
      ApplicationPermission rootPermission = security.getApplicationPermission("All");

      List<String> selectedPermissions = new ArrayList<String>();
      ArrayList<PermissionActionForm> permissionActionForms = new ArrayList<PermissionActionForm>();
      int indent = 0;
      // A permission the template holds is selected only if it is reachable from "All", since
      // matching is by full name while walking that tree.
      loadPermissions(rootPermission.getApplicationPermissionId(), userPermissionsMap, indent, selectedPermissions, permissionActionForms, httpservletrequest);
      PermissionListActionForm listActionForm = new PermissionListActionForm();
      listActionForm.setPermissionActionForms(permissionActionForms);

      // Selected permissions
      int size = selectedPermissions.size();
      // The selections are copied into an array in tree order, the same order as the checkbox
      // forms.
      String[] selections = new String[size];
      for (int i = 0; i < size; i++)
      {
         selections[i] = selectedPermissions.get(i);
      }
      listActionForm.setSelectedPermissions(selections);

      // Set list action form
      actionform.setPermissionListActionForm(listActionForm);
   }

   /**
    * Recursive method to examine a application permission ids's, permissions's sub permission's to build actionforms.
    * 
    * @param applicationPermissionId
    *           The application permission id of the permission.
    * @param userPermissionsMap
    *           Map of the role template's permissions.
    * @param indent
    *           The level that the permission is on (e.g., 0, 1, 2, 3, etc).
    * @param selectedPermissions
    *           List that will contain all of the role template's permissions.
    * @param permissionActionForms
    *           List of PermissionActionForm objects that will be displayed as checkboxes
    * @param httpservletrequest
    *           HttpServletRequest instance.
    */
   private void loadPermissions(ApplicationPermissionId applicationPermissionId, Map<String, ObjectId> userPermissionsMap, int indent, List<String> selectedPermissions, List<PermissionActionForm> permissionActionForms, HttpServletRequest httpservletrequest) throws Exception
   {
      ApplicationPermission permission = null;
      String permissionName = null;
      List subpermissions = null;

      // Create a permission action form instance
      permission = UserClient.getPermission(applicationPermissionId, httpservletrequest);
      PermissionActionForm permissionActionForm = createActionForm(permission, indent, httpservletrequest);
      permissionActionForms.add(permissionActionForm);

      // Add to list of role template's permissions
      permissionName = permission.getFullName();
      // A permission is checked when its full name appears among the template's permissions. A
      // null map selects nothing.
      if ((userPermissionsMap != null) && (userPermissionsMap.containsKey(permissionName)))
      {
         selectedPermissions.add(permissionName);
      }

      subpermissions = permission.getSubPermissions();
      // Children are shown one level deeper than their parent.
      ++indent;
      Iterator iterator = subpermissions.iterator();
      while (iterator.hasNext())
      {
         permission = (ApplicationPermission) iterator.next();
         loadPermissions(permission.getApplicationPermissionId(), userPermissionsMap, indent, selectedPermissions, permissionActionForms, httpservletrequest);
      }
      --indent;
   }

   /**
    * Creates a form object used to represent a single permission.
    * 
    * @param permission
    *           Permission object.
    * @param indent
    *           Level that the permission is on (e.g., 0, 1, 2, 3, etc).
    * @param httpservletrequest
    *           httpServletRequest instance.
    */
   private PermissionActionForm createActionForm(ApplicationPermission permission, int indent, HttpServletRequest httpservletrequest)
   {
      PermissionActionForm actionform = new PermissionActionForm();
      actionform.setPermission(permission);
      actionform.setIndent(indent);
      return actionform;
   }

   /**
    * Determines the arguments used for substituting variables into an error message.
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

      // The role template name from the tree context is the only argument for the error message,
      // whatever the failure.
      String roleTemplateName = RoleTemplateUtil.getRoleTemplateNameFromTreeContext(request);
      Object errorArgs[] = new Object[] { roleTemplateName };
      return errorArgs;
   }
}
