package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAcl;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Populates a form with the Access Control Lists for a RoleTemplate.
 */
public class RoleTemplateACLListLoaderAction extends AbstractBodyLoaderAction {

    /**
     * Standard Action method. Invoked when the action is called.
     *
     * @param abstractActionForm The associated ActionForm
     * @param errors             ActionError messages used to display errors
     * @param componentContext             Struts context
     * @param request            HTTP request
     * @param response           HTTP respose
     * @param servletContext     Servlet context
     * @throws Exception so we don't have to handle every checked exception here
     */
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors,
            ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        // doLoad needs a RoleTemplateDetailActionForm here, and createActionFormInstance always
        // builds that type.
        RoleTemplateDetailActionForm roleTemplateDetailActionForm =
                (RoleTemplateDetailActionForm)abstractActionForm;
        String mode = getMode(abstractActionForm, componentContext, request);
        roleTemplateDetailActionForm.setMode(mode);
        // Any mode other than "create" reloads the saved template from the service. "edit" builds
        // the full editable list, and every other mode is treated as view.
        if ("create".equals(mode) == false) {
            RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(request);
            SecurityService service = HttpContext.getSecurityService(request);
            RoleTemplateOptions options = new RoleTemplateOptions();
            // ACLs are needed for the list, but application permissions are not, so they are left
            // out of the fetch.
            options.setIsIncludeAcls(true);
            options.setIncludeAppPermissions(false);
            RoleTemplate roleTemplate = service.getRoleTemplate(roleTemplateId, options);
            List<RoleTemplateAcl> roleAcls = roleTemplate.getRoleAcls();
            // A missing ACL list is treated as empty, so both builders below run over nothing
            // instead of failing.
            if(roleAcls == null) {
                roleAcls = new ArrayList<>();
            }
            RoleTemplateACLListActionForm aclListActionForm =
                    roleTemplateDetailActionForm.getRoleTemplateACLListActionForm();
            
            // Grab the role template name and type to get all the associated ACLs
            RoleTemplate role = RoleTemplateUtil.getRoleTemplateInfo(roleTemplateId, request);

            //get content type related role categories.
            ContentType contentType = ObjectTypeUtil.getContentType(request, role.getRoleTemplateTypeId());
            String roleType = contentType.getName();
            // Maps each category root folder id to its object type name for this role type. The
            // keys are what ACL root folders are matched against.
            Map<ResourceId, String> contentTypeStringMap = RoleTemplateUtil.filterCategoryObjectTypes(
                    roleType, request);
            // If we're in edit mode, populate the actions forms with all
            // the ACLs for this role template
            if ("edit".equals(mode) == true) {
                // Edit gets one row per object type in the map. View gets one row per ACL the
                // template already has.
                aclListActionForm =
                    createRoleTemplateACLListActionForm(
                            aclListActionForm, roleAcls, contentTypeStringMap, request);
            } else {
                // If we're in view mode, populate the action form with only
                // the ACLs associated with this role template
                aclListActionForm =
                    createRoleTemplateACLListActionForm(
                            aclListActionForm, contentTypeStringMap, roleAcls, errors, request);
            }
            roleTemplateDetailActionForm.setRoleTemplateACLListActionForm(aclListActionForm);
        } else {
            // In create mode the same form carries over between requests, so the ACL list may
            // already hold the user's choices.
            RoleTemplateACLListActionForm aclListActionForm =
                roleTemplateDetailActionForm.getRoleTemplateACLListActionForm();
            String roleType = roleTemplateDetailActionForm.getRoleType();
            roleTemplateDetailActionForm.setObjectTypeLabel(
                    RoleTemplateUtil.getRoleTemplateTypeSingularLabel(roleType, request));
            Map<ResourceId, String> contentTypeStringMap = RoleTemplateUtil.filterCategoryObjectTypes(
                    roleType, request);

            // Rows are built only when none exist yet, so access chosen on an earlier pass is not
            // overwritten with blanks.
            if (aclListActionForm.getActionForms().size() < 1) {
                aclListActionForm.setActionForms(getPopulatedActionForms(contentTypeStringMap));
                roleTemplateDetailActionForm.setRoleTemplateACLListActionForm(aclListActionForm);
            }
        }
    }



    /**
     * Builds one blank row per entry, in the map's iteration order. An empty map gives an empty
     * list.
     */
    private List<RoleTemplateACLActionForm> getPopulatedActionForms(Map<ResourceId, String> contentTypeStringMap) {
        List<RoleTemplateACLActionForm> aclObjectTypes = new ArrayList<RoleTemplateACLActionForm>();
        RoleTemplateACLActionForm aclActionForm = null;

        // Return info about each ACL
        for (Map.Entry<ResourceId, String> entry : contentTypeStringMap.entrySet()) {
            aclActionForm = (populateRoleTemplateACLActionForm(entry));
            aclObjectTypes.add(aclActionForm);
        }
        return aclObjectTypes;
    }

    /**
     * @param entry  Individual folder object
     * @return aclActionForm     Individual object containing all info about a single ACL
     */
    private RoleTemplateACLActionForm populateRoleTemplateACLActionForm(Map.Entry<ResourceId, String> entry) {
        // All four access fields start as empty strings, meaning nothing is granted for this
        // object type.
        RoleTemplateACLActionForm aclActionForm =  new RoleTemplateACLActionForm();
        aclActionForm.setRootFolderId((entry.getKey()).toString());
        aclActionForm.setObjectTypeName((entry.getValue()).toString());
        aclActionForm.setAssociateAccess("");
        aclActionForm.setReadAccess("");
        aclActionForm.setDeleteAccess("");
        aclActionForm.setWriteAccess("");
        return aclActionForm;
    }
    /**
     * Populate the RoleTemplateACLActionForms with all ACLs. Used when in adit mode.
     *
     * @param aclListActionForm  The form to populate
     * @param aclRoles           ACLs for this role template
     * @param allAclRoles        All the ACLs
     * @param request            HttpServletRequest
     * @return                   RoleTemplateACLListActionForm with all the ACLs
     * @throws Exception
     */
    private RoleTemplateACLListActionForm createRoleTemplateACLListActionForm(
            RoleTemplateACLListActionForm aclListActionForm,
            List<RoleTemplateAcl> aclRoles,
            Map<ResourceId, String> allAclRoles,
            HttpServletRequest request)
    throws Exception {

        // Makes one row per object type entry. Each entry is checked against every ACL, so the
        // cost is entries times ACLs. Two ACLs on the same root folder give two rows and two
        // selected items.
        RoleTemplateACLActionForm aclActionForm = null;
        List<RoleTemplateACLActionForm> aclActionForms = new ArrayList<RoleTemplateACLActionForm>();
        List<String> selectedItems = new ArrayList<String>();
        RoleTemplateAcl acl;
        ResourceId rootResourceId = null;
        String rootFolderId = "";
        int aclRolesSize = aclRoles.size();
        boolean found = false;
        Set mappings = allAclRoles.entrySet();
        Iterator it = mappings.iterator();

        while (it.hasNext()) {
            // Check if this ACL is in the list of selected ACLs for this role template
            // and set the permissions accordingly
            Map.Entry entry = (Map.Entry)it.next();

            for (int i = 0; i < aclRolesSize; i++) {
                acl = aclRoles.get(i);
                rootResourceId = acl.getRootFolderId();
                rootFolderId = StringUtil.objectIdToString(acl.getRootFolderId());
                // The match is made on string forms: StringUtil.objectIdToString of the ACL folder
                // against the key's toString.
                if (rootFolderId.equals((entry.getKey()).toString())) {
                    selectedItems.add(rootFolderId);
                    aclActionForm = new RoleTemplateACLActionForm();
                    aclActionForm.setRootFolderId(rootFolderId);
                    aclActionForm.setRoleTemplateAcl(acl);
                    aclActionForm.setWriteAccess(String.valueOf(acl.getWriteAccess()));
                    aclActionForm.setDeleteAccess(String.valueOf(acl.getDeleteAccess()));
                    aclActionForm.setAssociateAccess(String.valueOf(acl.getAssociateAccess()));
                    // The name is looked up by the ACL's own ResourceId, so the map key must also
                    // be equal to it as an object, not only as a string.
                    aclActionForm.setObjectTypeName((allAclRoles.get(rootResourceId)).toString());
                    aclActionForms.add(aclActionForm);
                    found = true;
                }
            }
            // No ACL matched this object type, so it gets a blank row and is not added to the
            // selections.
            if (found == false) {
                // Add an ACL with no permissions since it was not in the list
                // of selected ACLs
                aclActionForm = populateRoleTemplateACLActionForm(entry);
                aclActionForms.add(aclActionForm);
            }
            // Reset for each entry; otherwise one match would suppress blank rows for every later
            // entry.
            found = false;
        }

        // Only matched root folder ids become selected items, in the order they were matched.
        int selectedItemsSize = selectedItems.size();
        String[] selections = new String[selectedItemsSize];
            for (int i = 0; i < selectedItemsSize; i++) {
                selections[i] = selectedItems.get(i);
            }
        aclListActionForm.setSelectedItems(selections);

        aclListActionForm.setActionForms(aclActionForms);
        return aclListActionForm;
    }
    /**
     * Populate the RoleTemplateACLActionForms with info about the ACLs for the role template
     * being viewed. Populate the action forms used to build the view details page
     *
     * @param aclListActionForm  The form default
     * @param allAclRoles       All the ACLs
     * @param aclRoles           ACLs used for this role template
     * @param errors             Struts errors for error handling
     * @param request            HTTP request
     * @return                   RoleTemplateACLListActionForm with info about the ACLs for the role template
     * @throws Exception
     */
    private RoleTemplateACLListActionForm createRoleTemplateACLListActionForm(
            RoleTemplateACLListActionForm aclListActionForm, Map<ResourceId, String> allAclRoles,
            List<RoleTemplateAcl> aclRoles, ActionErrors errors, HttpServletRequest request)
    throws Exception {
        // Rows follow the ACL list order. Access values are shown as text from
        // determineAccessControlString, unlike the raw String.valueOf used in edit mode.
        List<RoleTemplateACLActionForm> aclActionForms = new ArrayList<RoleTemplateACLActionForm>();
        // Return only the info for this role template
        for (RoleTemplateAcl acl : aclRoles) {

            // get the rootFolderId ResourceId and String
            ResourceId rootResourceId = acl.getRootFolderId();
            String rootFolderId = StringUtil.objectIdToString(rootResourceId);
            RoleTemplateACLActionForm aclActionForm =  new RoleTemplateACLActionForm();

            aclActionForm.setRootFolderId(rootFolderId);
            aclActionForm.setRoleTemplateAcl(acl);

            // If the root folder of the acl belongs to one of the object types of the role type,
            // set the object type name and access strings; otherwise add an error and stop.
            if((allAclRoles.get(rootResourceId)) != null) {
                aclActionForm.setObjectTypeName(allAclRoles.get(rootResourceId).toString());
                aclActionForm.setWriteAccess(RoleTemplateUtil.determineAccessControlString(acl.getWriteAccess(), request));
                aclActionForm.setDeleteAccess(RoleTemplateUtil.determineAccessControlString(acl.getDeleteAccess(), request));
                aclActionForm.setAssociateAccess(RoleTemplateUtil.determineAccessControlString(acl.getAssociateAccess(), request));
                aclActionForms.add(aclActionForm);
            } else {
                // The folder name is fetched only to fill the error message. If the lookup throws,
                // that exception's message is reported instead.
                String accessControlname = "";
                try {
                    RepositoryService repository = HttpContext.getRepositoryService(request);
                    ResourceSummary resourcesummary = repository.getResourceSummary(rootResourceId);
                    accessControlname = resourcesummary.getName();
                } catch(Exception ex){
                    ErrorHandler.addError(errors, ex.getMessage());
                    // Both error paths stop the loop at the first ACL outside this role type's
                    // object types. Rows built before it are kept and later ACLs are dropped.
                    break;
                }
                ErrorHandler.addError(errors,
                        "com.exception.roletemplate.access.control.disassociated", accessControlname);
                break;
            }
        }
        // After an error this holds only the rows built before the loop stopped.
        aclListActionForm.setActionForms(aclActionForms);
        return aclListActionForm;
    }

 
    /**
     * Standard method that creates the proper type of form once needed.
     *
     * @return A new ActionForm.
     */
    protected AbstractActionForm createActionFormInstance() {
        return new RoleTemplateDetailActionForm();
    }

    /**
     * @param exception             The exception thrown
     * @param abstractActionForm    Form that is being processed
     * @param request              The request
     * @return Object[] with any exception arguments for message lookup purposes
     */
    protected Object[] determineErrorArguments(
            Throwable exception, AbstractActionForm abstractActionForm, HttpServletRequest request) {
        // The single message argument is the template name taken from the tree context.
        String roleTemplateName = RoleTemplateUtil.getRoleTemplateNameFromTreeContext(request);
        Object[] args = { roleTemplateName };
        return args;
    }
}
