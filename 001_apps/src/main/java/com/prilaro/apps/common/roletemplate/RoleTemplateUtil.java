/*
 * Static helpers for the role-template admin pages. They group object-type names by root folder,
 * turn submitted ACL and permission form data into SDK objects, read role templates through the
 * security service, and decide whether the current user may navigate to an object type. Almost
 * every method takes the HTTP request and uses it to reach session services, the tree context,
 * page parameters or localized messages. Building ACLs reads the role template id from the current
 * tree node, so it relies on that node holding the template being edited. Both registry checks
 * count a value that StringUtil.isGood accepts as switched on.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ApplicationPermission;
import com.prilaro.sdk.security.ApplicationPermissionId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAcl;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.LabelValueBean;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class RoleTemplateUtil 
{

   /**
    * Maps each root folder id to a comma-and-space separated list of the object type names filed
    * under it, in the order ObjectTypeUtil returns them. For example, types A and B under folder
    * F, with bInclusive true and filteredObjectTypes [A, B], give F -> "A, B". TreeMap orders keys
    * by ResourceId's natural ordering, which ResourceId must therefore provide.
    */
   public static Map<ResourceId, String> getCategoryObjectTypes(List<String> filteredObjectTypes, boolean bInclusive, HttpServletRequest request) throws Exception
   {
      
      TreeMap<ResourceId, String> categoryObjectTypes = new TreeMap<ResourceId, String>();

      List<ContentType> systemObjectTypes = ObjectTypeUtil.getContentTypes(request);

      // Scratch value for the append below; it is overwritten before every use.
      String contentTypesString = "";
      
      for (ContentType contentType : systemObjectTypes)
      {
         String contentTypeName = contentType.getName();
         
         // Skip category 4 and the project object types
         if (  contentType.getCategoryId() != 4      && 
               !"SOXProject".equals(contentTypeName) &&
               !"SOXMilestone".equals(contentTypeName) &&
               !"ProjectActionItem".equals(contentTypeName)){
           
            // && binds tighter than ||, so this reads as (inclusive and listed) or (exclusive and
            // not listed): true makes the list an allow-list and false a block-list.
            // filteredObjectTypes must not be null.
            if ( bInclusive && filteredObjectTypes.contains(contentTypeName) || (!bInclusive && !filteredObjectTypes.contains(contentTypeName)))
            {
               ResourceId rootFolderId = contentType.getRootFolderId();
         
               // A second type under the same folder extends the stored string rather than
               // replacing it. A then B yields "A" and then "A, B".
               if (categoryObjectTypes.containsKey(rootFolderId))
               {
                  contentTypesString = categoryObjectTypes.get(rootFolderId).toString();
                  contentTypesString += "," + " " + contentTypeName;
                  categoryObjectTypes.put(rootFolderId, contentTypesString);
               }
               else
               {
                  categoryObjectTypes.put(rootFolderId, contentTypeName);
               }
            }
         }
      }
      
      return categoryObjectTypes;
   }
   
   /**
    * returns objectTypeNames and root ids based on category name (that filterCategory argument specifies).
    */
   public static Map<ResourceId, String> filterCategoryObjectTypes(String filterCategory, HttpServletRequest request) throws Exception
   {
      // This empty map is replaced by the result of getCategoryObjectTypes below.
      Map<ResourceId, String> rootIdAndObjectTypes = new TreeMap<ResourceId, String>();
      
      List<String> allRelatedObjectTypes = com.prilaro.apps.service.util.ObjectTypeUtil.filterCategoryObjectTypes(filterCategory, HttpContext.getOpenpagesSession(request));
      // Passing true keeps only the category's types, and the category-4 and project-type
      // exclusions still apply.
      rootIdAndObjectTypes = getCategoryObjectTypes(allRelatedObjectTypes, true, request);
      return rootIdAndObjectTypes;
   }
   
   public static void resetACLListActionForm(RoleTemplateDetailActionForm roleTemplateDetailActionForm, HttpServletRequest request) throws Exception 
   {
      RoleTemplateACLListActionForm roleTemplateACLListActionForm = roleTemplateDetailActionForm.getRoleTemplateACLListActionForm();
      String selectedItems = "roleTemplateACLListActionForm.selectedItems";
      // When the request has no value under this name, the ACL list form's selection and rows are
      // reset to empty. Otherwise the form keeps what was bound from the request.
      if(request.getParameter(selectedItems) == null)
      {
         
         roleTemplateACLListActionForm.setSelectedItems(new String[0]);
         roleTemplateACLListActionForm.setActionForms(new ArrayList<>());
      }
   }
   
   /**
    * Turns a numeric ACL setting into a localized label: 1 is granted, -1 is denied, and any other
    * value, 0 included, falls back to inherited.
    */
   public static String determineAccessControlString(int intACLValue, HttpServletRequest request)
   {
      String strACLValue = RequestUtil.getMessage(request, "com.admin.option.inherited");
      if (1 == intACLValue)
      {
          strACLValue = RequestUtil.getMessage(request, "com.admin.option.granted");
      }
      else if (-1 == intACLValue)
      {
          strACLValue = RequestUtil.getMessage(request, "com.admin.option.denied");
      }
      return strACLValue;
   }
   
   /**
    * Returns ACLs only for the root folders the user selected, built by
    * getCategoryRoleTemplateAcls from the form's rows and its mode.
    */
   public static List<RoleTemplateAcl> getRoleTemplateAcls(RoleTemplateDetailActionForm roleTemplateDetailActionForm, HttpServletRequest request) throws Exception
   {
      List<RoleTemplateAcl> roleAcls = new ArrayList<RoleTemplateAcl>();
      RoleTemplateACLListActionForm aclListForm = roleTemplateDetailActionForm.getRoleTemplateACLListActionForm();
      String mode = roleTemplateDetailActionForm.getMode();
      roleAcls.addAll(getCategoryRoleTemplateAcls(aclListForm.getActionForms(), aclListForm.getSelectedItems(), mode, request));
      return roleAcls;
   }


   /**
    * For each selected id this scans every row for a matching root folder id. The output follows
    * selection order, and a repeated selected id or a repeated row gives repeated ACLs.
    * selectedItems must not be null.
    */
   private static List<RoleTemplateAcl> getCategoryRoleTemplateAcls(List<RoleTemplateACLActionForm> roleTemplateACLActionForms, String[] selectedItems, String mode, HttpServletRequest request)
            throws Exception
   {
      List<RoleTemplateAcl> roleAcls = new ArrayList<RoleTemplateAcl>();
      // Taken from the current tree node; it is null when that node is not an ObjectTreeNode.
      RoleTemplateId roleTemplateId = getRoleTemplateId(request);
      int selectedItemsSize = selectedItems.length;
      RoleTemplateAcl roleAcl = null;
      for (int idx = 0; idx < selectedItemsSize; ++idx)
      {
         for (RoleTemplateACLActionForm actionForm : roleTemplateACLActionForms)
         {
            String rootFolderId = actionForm.getRootFolderId();
            if (selectedItems[idx].equals(rootFolderId))
            {
               ResourceId resourceId = StringUtil.stringToResourceId(rootFolderId);
               // In any mode other than "create", the stored ACL is cloned so its other fields
               // carry over while the form's own object stays unchanged.
               if(!"create".equals(mode))
               {
                  roleAcl = (RoleTemplateAcl) actionForm.getRoleTemplateAcl().clone();
                  // if this is an existing role but it doesn't have and acls stored for the selected resource id, we need to construct a new
                  // RoleTemplateAcl for it.
                  if(roleAcl.getRootFolderId() == null)
                  {
                     roleAcl = new RoleTemplateAcl(roleTemplateId, resourceId);
                  }
               }
               else
               {
                  // In create mode the ACL gets only its root folder and carries no role template
                  // id.
                  roleAcl = new RoleTemplateAcl();
                  roleAcl.setRootFolderId(resourceId);
               }
               // The three access levels always come from the submitted form, overwriting any
               // values cloned from the stored ACL.
               roleAcl.setWriteAccess(StringUtil.parseInteger(actionForm.getWriteAccess()));
               roleAcl.setDeleteAccess(StringUtil.parseInteger(actionForm.getDeleteAccess()));
               roleAcl.setAssociateAccess(StringUtil.parseInteger(actionForm.getAssociateAccess()));
               roleAcls.add(roleAcl);
            }
         }
      }
      return roleAcls;
   }


   /**
    * Resolves each selected permission string through UserClient, one lookup per entry, and keeps
    * the ids in selection order.
    */
   public static List<ApplicationPermissionId> getApplicationPermissionIds(
            RoleTemplateDetailActionForm roleTemplateDetailActionForm, HttpServletRequest request) throws Exception
   {
      String[] permissions = roleTemplateDetailActionForm.getPermissionListActionForm().getSelectedPermissions();
      List<ApplicationPermissionId> grantedPermissions = new ArrayList<ApplicationPermissionId>();
      int permissionsLength = permissions.length;
      
      for (int idx = 0; idx < permissionsLength; idx ++)
      {
         ApplicationPermission permission = UserClient.getApplicationPermission(permissions[idx], request);
         grantedPermissions.add(permission.getApplicationPermissionId());
      }
      
      return grantedPermissions;
   }


   /**
    * Reports inactive only when getIsEnabled is false; otherwise it reports the active message.
    */
   public static String getRoleTemplateStatus(RoleTemplate roleTemplate, HttpServletRequest request)
   {
      // Default status is active
      String status = RequestUtil.getMessage(request, "com.actor.state.active");
      if ( ! roleTemplate.getIsEnabled() )
      {
         status = RequestUtil.getMessage(request, "com.actor.state.inactive");
      }
      
      return status;
   }

   /**
    * Returns null when there is no tree context or the current node is not an ObjectTreeNode. The
    * cast assumes that node's object id is a RoleTemplateId.
    */
   public static RoleTemplateId getRoleTemplateId(HttpServletRequest request)
   {
      RoleTemplateId roleTemplateId = null;
      TreeContext ctx = HttpContext.getTreeContext(request);
      if (ctx != null)
      {
         TreeNode node = ctx.getCurrentTreeNode();
         if (node instanceof ObjectTreeNode)
         {
            return (RoleTemplateId) ((ObjectTreeNode)node).getObjectId();
         }
      }
      return roleTemplateId;
   }


   /**
    * Fetches one template without its ACLs or application permissions, so callers get only the
    * template's own fields.
    */
   public static RoleTemplate getRoleTemplateInfo(RoleTemplateId roleTemplateId, HttpServletRequest request) throws OpenpagesException
   {
      SecurityService service = HttpContext.getSecurityService(request);
      RoleTemplateOptions templateOptions = new RoleTemplateOptions();
      templateOptions.setIsIncludeAcls(false);
      templateOptions.setIncludeAppPermissions(false);
      return service.getRoleTemplate(roleTemplateId, templateOptions);
   }
   
   /**
    * Same options as getRoleTemplateInfo, applied to the full list of templates.
    */
   public static List<RoleTemplate> getRoleTemplates(HttpServletRequest request) throws Exception
   {
      SecurityService service = HttpContext.getSecurityService(request);
      RoleTemplateOptions templateOptions = new RoleTemplateOptions();
      templateOptions.setIsIncludeAcls(false);
      templateOptions.setIncludeAppPermissions(false);
      return service.getRoleTemplates(templateOptions);
   }
   
   /**
    * It returns whether Role-Based Security is enabled or not.
    * To do this, it simply checks whether the registry value for
    * /OpenPages/Common/Security/Model is set or not.
    */
    public static boolean isRoleBasedSecurityEnabled()
    {
       boolean isSeccurityEnabled = true;
       String securityModel = Registry.getStringValue("/OpenPages/Common/Security/Model", "");
       
       if (!StringUtil.isGood(securityModel))
       {
          isSeccurityEnabled = false;
       }
       
       return isSeccurityEnabled;
    }
   
   /**
    * Fetches every template on each call and compares names with String.equals, so the match is
    * exact and case-sensitive. An empty list returns false.
    */
   public static boolean isRoleTemplateExists(String roleTemplateName, HttpServletRequest request) throws Exception
   {
      boolean isRoleTemplateNameExists = false;
      List<RoleTemplate> templates = getRoleTemplates(request);
      for (RoleTemplate template : templates)
      {
         if ( template.getName().equals(roleTemplateName) )
         {
            isRoleTemplateNameExists = true;
            break;
         }
      }
      return isRoleTemplateNameExists;
   }
   
    /**
     * True only when the self-contained object types registry value passes StringUtil.isGood.
     */
    public static boolean hasSelfContainedObjectTypes()
    {
        boolean hasObjectTypes = false;
        String selfContainedObjectTypes = Registry.getStringValue("/OpenPages/Common/Self Contained Object Types","");
        if(StringUtil.isGood(selfContainedObjectTypes))
        {
            hasObjectTypes = true; 
        }
        return hasObjectTypes;
    }

   /**
    * Runs the full check, including the folder-level read test, by passing calledByLoadMenu as
    * false.
    */
   public static boolean canNavigate(ContentTypeId ctId, HttpServletRequest request) throws Exception
   {
      return canNavigate(ctId, request, false);
   }

   /**
    * Determines whether the current user may navigate to this object type.
    */
   public static boolean canNavigate(ContentTypeId ctId, HttpServletRequest request, boolean calledByLoadMenu) throws Exception
   {
      // Starts as true, so every type can be navigated when role-based security is off.
      boolean objectTypeAccess = true;
      if ( isRoleBasedSecurityEnabled() )
      {
         ContentType ct = ObjectTypeUtil.getContentType(request, ctId);
         MetaDataService metaDataService = HttpContext.getMetadataService(request);
         objectTypeAccess = metaDataService.hasAccessToContentType(ct.getContentTypeId());
         if (!objectTypeAccess)
         {
            return false;
         }
         // Menu loading stops after the type-level check and skips the folder lookup below.
         if (calledByLoadMenu)
         {
            return objectTypeAccess;
         }
         
         PageParameters pageParams = PageParameterUtil.get(request);
         
         // The object named in the page parameters decides whether a folder-level check is needed.
         ResourceId primaryResourceId = new ResourceId(PageParameterUtil.getContextObjectId(pageParams));

         PageParameterUtil.getContextTypeName(pageParams);
         
         // Without a valid context object, the type-level result stands.
         if (ResourceUtil.isValid(primaryResourceId))
         {

            String objectTypeRootPath = ct.getRootFolderPath();
            ResourceOptions resourceOptions = new ResourceOptions();
            resourceOptions.setIncludeAcls(false);
            // Deleted resources are included so a deleted context object is still found. A
            // selected reporting period makes the lookup use that period's label.
            resourceOptions.setIncludeDeleted(true);
            resourceOptions.setIncludeLocks(false);
            resourceOptions.setRetrieveVersions(0);
            Label repPeriod = HttpContext.getUserContext(request).getSelectedReportingPeriod();

            if ( repPeriod != null )
            {
               resourceOptions.setLabelId(repPeriod.getLabelId());
            }

            ResourceSummary primaryResource;
            try
            {
               primaryResource = ResourceClient.getResource(primaryResourceId, resourceOptions, request);
            }
            catch (ResourceNotFoundException e)
            {
               LoggerFactory.getLogger().warn("Resource was not found when trying to determine if user has access.  ", e);
               // A context object that cannot be found denies navigation rather than failing the
               // request.
               return false;
            }
            
            // A folder as context object allows navigation without the folder ACL check.
            if ( primaryResource.getIsFolder() )
            {
               return true;
            }
            
            ContentType primaryObjectType = metaDataService.getContentType(primaryResource.getContentTypeId());
            String primaryObjectTypeRootPath = primaryObjectType.getRootFolderPath();
            
            String primaryRelativePath = primaryResource.getFullPath();
            
            // Cuts the primary type's root path off the front. For example, root "/R" and full
            // path "/R/X/Item" give "/X/Item", and the next step drops the name to give "/X".
            if ( primaryRelativePath.indexOf(primaryObjectTypeRootPath) != -1 )
            {
               primaryRelativePath = primaryRelativePath.substring( primaryObjectTypeRootPath.length() );
            }
            
            // Remove the name off of relative path.
            int lastSlashIndex = primaryRelativePath.lastIndexOf("/");
            String relativePath = primaryRelativePath.substring(0, lastSlashIndex);
            
            // We need to find a folder in this object type root folder that is closest to the 
            // relativePath on the primary resource so that we can determine if the current 
            // user has 'read access'. 
            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
            // The relative path is resolved under the root of the type being navigated to, not the
            // primary type's. The nearest folder that exists along it supplies the ACL.
            ResourceSummary closestFolder = repositoryService.getValidFolderInPath(objectTypeRootPath, relativePath);
            ActorId userId = HttpContext.getUserContext(request).getUser().getActorId();
            
            Acl acl = repositoryService.getEffectiveResourceAcl(userId, closestFolder.getResourceId());
            // Read access counts only when the user's effective CanRead value is exactly 1.
            objectTypeAccess = acl.getCanRead().intValue() == 1;
         }

      }
    
      return objectTypeAccess;
   }
    
   /**
    * Builds one option per object type in the security model. The label is the localized singular
    * name and the value is the raw type name.
    */
   public static List<LabelValueBean> getRoleTemplateTypeLabelValueBeans(HttpServletRequest request) throws Exception
   {
      List<String> roleTypes = com.prilaro.apps.service.util.ObjectTypeUtil.getObjectTypesInvolvedInSecurityModel();
      List<LabelValueBean> roleTypeValueBeans = new ArrayList<LabelValueBean>();
      for (String roleType : roleTypes)
      {
         LabelValueBean valueBean = new LabelValueBean();
         valueBean.setLabel(getRoleTemplateTypeSingularLabel(roleType, request));
         valueBean.setValue(roleType);
         roleTypeValueBeans.add(valueBean);
      }
      return roleTypeValueBeans;
   }


   public static String getRoleTemplateTypeSingularLabel(String objectTypeName, HttpServletRequest request) throws Exception
   {
      I18NContentTypeString objectTypeString = I18NClient.getObjectTypeString(objectTypeName, request);
      return objectTypeString.getSingularLabel();
   }
   
   /**
    * Assumes the current tree node is an ObjectTreeNode holding a RoleTemplate. When there is no
    * node it returns an empty string.
    */
   public static String getRoleTemplateNameFromTreeContext(HttpServletRequest request)
   {
      String roleTemplateName = "";
      TreeContext treeContext = HttpContext.getTreeContext(request); 
      ObjectTreeNode treeNode = (ObjectTreeNode)treeContext.getCurrentTreeNode();
      
      if ( treeNode != null )
      {
         RoleTemplate roleTemplate = (RoleTemplate) treeNode.getObject();
         roleTemplateName = roleTemplate.getName();
      }
      
      return roleTemplateName;
   }
   
     
}
