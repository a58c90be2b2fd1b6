package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.common.IOpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateAlreadyExistsException;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateNotFoundException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for the Role Template detail page. Created for role template actions
 * only
 */
public class RoleTemplateDetailAction extends BaseAction {

    /**
     * Override handleFinishAction in BaseAction to provide specific
     * processing for role templates
     *
     * @see com.prilaro.apps.common.BaseAction#handleFinish(
     *      AbstractActionForm, ActionMapping, ActionErrors, HttpServletRequest)
     */
    protected ActionForward handleFinish(
            AbstractActionForm abstractActionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request)
    throws Exception {
        // This default forward is returned when create fails with
        // RoleTemplateAlreadyExistsException. Other exceptions are not caught here and propagate.
        ActionForward af = getDefaultMapping(mapping, request);
        RoleTemplateDetailActionForm actionForm
            = (RoleTemplateDetailActionForm) abstractActionForm;

        try {
            RoleTemplate roleTemplate = actionForm.getRoleTemplate();
            MetaDataService metaDataService = HttpContext.getMetadataService(request);
            // The form holds the role type name. It is resolved to a content type so its id can be
            // stored on the template before create.
            ContentType contentType = metaDataService.getContentType(actionForm.getRoleType());
            //set object type id for the roletemplate passed in form.
            roleTemplate.setRoleTemplateTypeId(contentType.getContentTypeId());

            // Set the access control lists for this role template
            roleTemplate.setRoleAcls(RoleTemplateUtil.getRoleTemplateAcls(actionForm, request));
            // ACLs and application permissions are both rebuilt from the form just before saving.
            roleTemplate.setApplicationPermissions(RoleTemplateUtil.getApplicationPermissionIds(
                    actionForm, request));
            SecurityService service = HttpContext.getSecurityService(request);
            service.createRoleTemplate(roleTemplate);
            // The form is cleared only after create succeeds, so on a duplicate-name failure the
            // user's input is still there to redisplay.
            actionForm.clear();
            af = mapping.findForward("finish");
        } catch (RoleTemplateAlreadyExistsException e) {
            handleException(e, actionForm, mapping, errors, request);
        }
        return af;
    }

    /**
     * @see com.prilaro.apps.common.BaseAction#handleAdd(
     *   javax.servlet.http.HttpServletRequest)
     */
    protected ActionForward handleAdd(
            AbstractActionForm abstractActionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request)
    throws Exception {
        RoleTemplateDetailActionForm actionForm = (RoleTemplateDetailActionForm) abstractActionForm;
        // Clearing here makes the add flow start from an empty form, not from what the last
        // template left behind.
        actionForm.clear();
        return mapping.findForward("add");
    }

    /** 
     * Disables the role template instead of deleting it.
     * @see com.prilaro.apps.common.BaseAction.handleDelete#(
     *     HttpServletRequest)
     */
    protected ActionForward handleDisable(AbstractActionForm actionForm,
            ActionMapping mapping, ActionErrors errors,
            HttpServletRequest request)
    throws Exception {

        ActionForward af = getDefaultMapping(mapping, request);

        RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(request);
        SecurityService service = HttpContext.getSecurityService(request);
        // The template is disabled, not removed; handleEnable reverses this.
        service.disableRoleTemplate(roleTemplateId);
        af = mapping.findForward("success");
        return af;
    }
    
    /** 
     * Enables the role template.
     * @see com.prilaro.apps.common.BaseAction.handleDelete#(
     *     HttpServletRequest)
     */
    protected ActionForward handleEnable(AbstractActionForm actionForm,
            ActionMapping mapping, ActionErrors errors,
            HttpServletRequest request)
    throws Exception {

        ActionForward af = getDefaultMapping(mapping, request);

        RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(request);
        SecurityService service = HttpContext.getSecurityService(request);
        service.enableRoleTemplate(roleTemplateId);
        af = mapping.findForward("success");
        return af;
    }

    /**
     * Override handleDelete in BaseAction to provide
     * specific processing for deleting role templates
     *
     * @see com.prilaro.apps.common.BaseAction.handleDelete#(
     *     HttpServletRequest)
     */
    protected ActionForward handleDelete(AbstractActionForm actionForm,
            ActionMapping mapping, ActionErrors errors,
            HttpServletRequest request)
    throws Exception {

        ActionForward af = getDefaultMapping(mapping, request);

        RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(request);
        SecurityService service = HttpContext.getSecurityService(request);
        service.deleteRoleTemplate(roleTemplateId);
        af = mapping.findForward("delete");
        return af;
    }


    /**
     * Override handleUpdateAction in BaseAction to provide specific
     * processing for role templates.
     * @see com.prilaro.apps.common.BaseAction#handleUpdate(
     *   AbstractActionForm, ActionMapping, ActionErrors, HttpServletRequest)
     */
    protected ActionForward handleUpdate(
            AbstractActionForm abstractActionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request)
            throws Exception {

        ActionForward af = getDefaultMapping(mapping, request);
        RoleTemplateDetailActionForm actionForm = (RoleTemplateDetailActionForm) abstractActionForm;

        SecurityService service = HttpContext.getSecurityService(request);
        RoleTemplate roleTemplate = actionForm.getRoleTemplate();
        // The service result replaces the form's object, so the tree is updated with what the
        // service returned.
        roleTemplate = service.updateRoleTemplate(roleTemplate);
        updateRoleTemplateTreeContext(roleTemplate, request);
        af = mapping.findForward("success");

        return af;
    }
    
    /**
     * Update the tree context with the recently modified role template.
     *
     * @param roleTemplate Modified Role template
     * @param request HTTPServletRequest
     */
    protected void updateRoleTemplateTreeContext(RoleTemplate roleTemplate, HttpServletRequest request) {
            // Replaces the current tree node in place, with the same name and level, so its
            // position in the tree does not change.
            TreeContext treeContext = HttpContext.getTreeContext(request);
            TreeNode currentTreeNode = treeContext.getCurrentTreeNode();
            ObjectTreeNode newTreeNode = new ObjectTreeNode(currentTreeNode.getNodeName(),
                    currentTreeNode.getNodeLevel(),
                    roleTemplate);
            
            List<TreeNode> nodes = treeContext.getNodes();
            // The current node must be in getNodes(). Otherwise indexOf returns -1 and set throws
            // IndexOutOfBoundsException.
            int index = nodes.indexOf(currentTreeNode);
            nodes.set(index, newTreeNode);
    }

    /**
     * Override handleUnlock in BaseAction to unlock the role template.
     * @see com.prilaro.apps.common.BaseAction#handleUnlock(
     *   AbstractActionForm, ActionMapping, ActionErrors, HttpServletRequest)
     */
    protected ActionForward handleUnlock(
            AbstractActionForm abstractActionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request)
            throws Exception {
        ActionForward af = getDefaultMapping(mapping, request);

        RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(request);
        SecurityService service = HttpContext.getSecurityService(request);
        service.unLockRoleTemplate(roleTemplateId);
        af = mapping.findForward("success");
        return af;
    }
    /**
     * Override handleEdit in BaseAction to lock the role template for editing.
     *
     * @return The forward to use
     * @see com.prilaro.apps.common.BaseAction.handleEdit#(
     *     HttpServletRequest)
     */
    protected ActionForward handleEdit(
                AbstractActionForm abstractActionForm, ActionMapping mapping,
                ActionErrors errors, HttpServletRequest request)
            throws Exception {
        ActionForward af = getDefaultMapping(mapping, request);
        RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(request);
        SecurityService service = HttpContext.getSecurityService(request);
        // The lock is taken before forwarding to the edit page. handleUnlock and handleCancel are
        // what release it.
        service.lockRoleTemplate(roleTemplateId);
        af = mapping.findForward("edit");
        return af;
    }

    /**
     * Cancel edit operation to role template. BAsically unlock the role template
     * in case of cancel clicked in edit mode by user
     * @see com.prilaro.apps.common.BaseAction#handleCancel(
     *     HttpServletRequest, ActionMapping)
     */
    public ActionForward handleCancel( ActionForm form, HttpServletRequest request
            , ActionMapping mapping)  throws Exception {

        // The base cancel runs first. Its forward is returned whether or not an unlock follows.
        ActionForward af = super.handleCancel(request, mapping);

        RoleTemplateDetailActionForm detailActionForm = (RoleTemplateDetailActionForm) form;
        String mode = detailActionForm.getMode();

        // Unlocks only when leaving edit mode through cancel. In edit mode getSubmitAction must
        // not be null, or this line throws.
        if ((("edit").equals(mode)) && 
            (detailActionForm.getSubmitAction()).equals("cancel")) {
            RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(request);
            SecurityService service = HttpContext.getSecurityService(request);
            service.unLockRoleTemplate(roleTemplateId);
        }
        return af;
    }
    

    /**
     * @see com.prilaro.apps.common.BaseAction#determineErrorArguments(
     *   java.lang.Throwable, AbstractActionForm, HttpServletRequest)
     */
    protected Object[] determineErrorArguments(
            Throwable exception, AbstractActionForm abstractActionForm,
            HttpServletRequest request) {

        String roleTemplateName = RoleTemplateUtil.getRoleTemplateNameFromTreeContext(request);
        // Arguments are chosen in order: for error code -5066, the current user's name; otherwise
        // the repository name of the template. If the template is not found, the tree context name
        // is used; any other failure leaves the array empty.
        Object[] args = new Object[0];
        if (exception instanceof IOpenpagesException) {
            IOpenpagesException openpagesException = (IOpenpagesException) exception;
            if (openpagesException.getCode() == -5066) {
                User currentUser = HttpContext.getUserContext(request).getUser();
                args = new Object[]{currentUser.getName()};
            }
        }
        // Still empty means -5066 did not apply, so fall back to the template name.
        if (args.length == 0) {
            // See if we can get the actual role template name from the repository
            RoleTemplateId roleTemplateId = RoleTemplateUtil.getRoleTemplateId(request);
            try {
                RoleTemplate roleTemplate = RoleTemplateUtil.getRoleTemplateInfo(roleTemplateId, request);
                args = new Object[]{ roleTemplate.getName() };
            } catch (RoleTemplateNotFoundException e) {
                args = new Object[]{ roleTemplateName };
            } catch (Exception e) {
                // Any other failure leaves args empty
            }
        }
        return args;
    }
    



    /**
     * Override handleNext to fail when a role template with the
     * given name already exists.
     *
     * @see com.prilaro.apps.common.BaseAction#handleNext(ActionForm,
     *      ActionMapping, ActionErrors, HttpServletRequest)
     */
    protected ActionForward handleNext(AbstractActionForm actionForm,
            ActionMapping mapping, ActionErrors errors,
            HttpServletRequest request)
    throws Exception {

        // A duplicate name keeps the default forward and adds error -21004. Only a new name goes
        // on to "next".
        ActionForward af = getDefaultMapping(mapping, request);

        RoleTemplateDetailActionForm detailActionForm = (RoleTemplateDetailActionForm) actionForm;
        String roleTemplateName = detailActionForm.getRoleTemplate().getName();
        // If the role template already exists, fail
        if (RoleTemplateUtil.isRoleTemplateExists(roleTemplateName, request)) {
                // The duplicate name is the only argument for error -21004.
                String[] args = { roleTemplateName };
                ErrorHandler.handleError( -21004, errors, false, args, request);
        } else {
            af = mapping.findForward("next");
        }
        return af;
    }




}
