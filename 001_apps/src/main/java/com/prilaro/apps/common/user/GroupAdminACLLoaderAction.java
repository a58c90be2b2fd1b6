/*
 * Fills the form for viewing, editing or creating one admin ACL on the current group. In any mode
 * but "create", doLoad finds the ACL id in the request or, failing that, on the form, loads that
 * ACL and copies it into the form. In "create" mode it clears the form instead. Both paths set the
 * permission names the current user may hand out, which getAssignedAminACLs computes from that
 * user's effective ACL on the group.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorAclId;
import com.prilaro.sdk.security.ActorAclOptions;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class GroupAdminACLLoaderAction extends AbstractActorLoaderAction {

    @Override
    protected void doLoad(AbstractActionForm abstractForm, ActionErrors errors,
            ComponentContext tileContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext context)
    throws Exception {
        GroupAdminACLActionForm form = (GroupAdminACLActionForm) abstractForm;

        String mode = getActionFormMode(tileContext, request);
        form.setMode(mode);

        SecurityService service = HttpContext.getSecurityService(request);
        // Set for every mode up front; the non-create branch may later replace it with an empty
        // list, and the create branch sets it again after clear().
        form.setAssignedPermissions(getAssignedAminACLs(request));

        if (!"create".equals(mode)) {
            // Get the actor acl from the request.
            String id = RequestUtil.getValue(request, "actorAclId");
            // If it's not in the request, get it from the form.
            if (!StringUtil.isGood(id)) {
                id = form.getActorACLId();
            }

            // A request value is used first; the id stored on the form is only the fallback when
            // the request value fails StringUtil.isGood.
            ActorAclId actorAclId = StringUtil.stringToActorAclId(id);
            ActorId loggedUser = HttpContext.getUserContext(request).getUser().getActorId();

            ActorAclOptions ops = new ActorAclOptions();
            ops.addActorAclIds(actorAclId);

            List<ActorAcl> aclList = service.getActorAcls(ops);
            // Only the first returned ACL is used; when none matches, the ActorAcl built on this
            // line is kept.
            ActorAcl tempAcl = new ActorAcl();
            if (aclList.size() > 0) {
                tempAcl = aclList.get(0);
            }

            // The logged in user's own ACL gets no assignable permissions.
            if (tempAcl.getGranteeActorId() != null
                    && tempAcl.getGranteeActorId().getId() == loggedUser.getId()) {
                form.setAssignedPermissions(new ArrayList<String>());
            }

            // The empty fallback ACL has no grantee, so the form is left empty.
            if (tempAcl.getGranteeActorId() != null) {
                populateGroupAdminACLActionForm(tempAcl, form, request);
            }
        } else {
            form.clear();
            form.setAssignedPermissions(getAssignedAminACLs(request));
        }
    }

    /**
     * Builds the names of the permissions the logged-in user may grant on the group. Each access
     * level of the user's effective ACL on the group that equals 3 adds one fixed name, in this
     * order. For example, if only the create-actors and reset-passwords levels equal 3, the result
     * is ["manageAccess", "resetPasswordsAccess"]; if none do, it is empty.
     */
    private List<String> getAssignedAminACLs(HttpServletRequest request) throws Exception {

        SecurityService service = HttpContext.getSecurityService(request);
        ActorId entityGroupId = ActorUtil.getGroupId(request);

        ActorAcl userAcl = service.getEffectiveActorAcl(entityGroupId);
        List<String> assignedPermissions = new ArrayList<String>();

        if (userAcl.getCreateActorsAccess() == 3) {
            assignedPermissions.add("manageAccess");
        }

        if (userAcl.getLockActorsAccess() == 3) {
            assignedPermissions.add("lockActorsAccess");
        }
        if (userAcl.getUnLockActorsAccess() == 3) {
            assignedPermissions.add("unLockActorsAccess");
        }
        if (userAcl.getResetPasswordsAccess() == 3) {
            assignedPermissions.add("resetPasswordsAccess");
        }
        if (userAcl.getAssignRolesAccess() == 3) {
            assignedPermissions.add("assignRolesAccess");
        }
        return assignedPermissions;
    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new GroupAdminACLActionForm();
    }

}
