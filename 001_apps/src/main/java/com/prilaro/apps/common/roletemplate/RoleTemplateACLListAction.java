/*
 * Handles the back, next and update events of the role template ACL list page and inherits the
 * rest of its behaviour from the detail action. Back and next reset the ACL list form held inside
 * the detail form and forward to "back" or "next". Update builds the new ACL list from the form
 * and loads the stored template with its current ACLs. It passes both lists to the security
 * service, then replaces the list form with an empty one and forwards to "success".
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAcl;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateOptions;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleTemplateACLListAction
    extends RoleTemplateDetailAction
{
    protected ActionForward handleBack(AbstractActionForm actionForm,
                                       ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request)
            throws Exception
    {
        // The ACL list is held inside the detail form, so the generic form is cast to the detail
        // type.
        RoleTemplateDetailActionForm detailActionForm = (RoleTemplateDetailActionForm)actionForm;
        // Resetting before the forward means the next page does not show rows left over from this
        // one.
        RoleTemplateUtil.resetACLListActionForm(detailActionForm, request);
        return mapping.findForward("back");
    }

    protected ActionForward handleNext(AbstractActionForm actionForm,
                                       ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request)
            throws Exception
    {
        RoleTemplateDetailActionForm detailActionForm = (RoleTemplateDetailActionForm)actionForm;
        // Next resets the list form the same way back does; only the forward name differs.
        RoleTemplateUtil.resetACLListActionForm(detailActionForm, request);
        return mapping.findForward("next");
    }

    protected ActionForward handleUpdate(AbstractActionForm actionForm,
                                         ActionMapping mapping,
                                         ActionErrors errors,
                                         HttpServletRequest request)
            throws Exception
    {
        RoleTemplateDetailActionForm detailActionForm = (RoleTemplateDetailActionForm)actionForm;

        // The new ACL list is built from the rows the user submitted on the form.
        List<RoleTemplateAcl> roleTemplateAcls = RoleTemplateUtil.getRoleTemplateAcls(detailActionForm, request);
        SecurityService service = HttpContext.getSecurityService(request);
        // The role template id comes from the request, not from the form.
        RoleTemplateId roleId = RoleTemplateUtil.getRoleTemplateId(request);
        //Get the old ACL's for the update
        RoleTemplateOptions options = new RoleTemplateOptions();
        // App permissions are left out because only the ACLs are needed.
        options.setIncludeAppPermissions(false);
        options.setIsIncludeAcls(true);
        // Including disabled and locked templates lets the old ACLs load for a template in either
        // state.
        options.setIsIncludeDisabledTemplate(true);
        options.setIsIncludeLockedTemplate(true);
        RoleTemplate roleTemp = service.getRoleTemplate(roleId, options);
        
        // The stored ACLs are read before the update, so the service receives both the old list
        // and the new one.
        List<RoleTemplateAcl> oldAcls = roleTemp.getRoleAcls();
        
        // If the service throws, the list form is not reset and no forward is returned.
        service.updateRoleTemplateAcls(roleTemplateAcls, oldAcls);
        
        // An empty list form replaces the submitted one after a successful save.
        detailActionForm.setRoleTemplateACLListActionForm(new RoleTemplateACLListActionForm());

        return mapping.findForward("success");
    }

}
