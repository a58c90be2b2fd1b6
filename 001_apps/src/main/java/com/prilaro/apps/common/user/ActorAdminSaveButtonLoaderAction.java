/*
 * Loads the admin save button in two steps. After the base load it disables the button and sets
 * permission "denied" in two cases: when the request's userId names the ACL grantee itself, or
 * when none of the six access levels on the group ACL equals 3.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ActorAdminSaveButtonLoaderAction
    extends ButtonLoaderAction {

    protected void doLoad(
        AbstractActionForm actionForm,
        ActionErrors errors,
        ComponentContext componentContext,
        HttpServletRequest request,
        HttpServletResponse response,
        ServletContext servletContext)
        throws Exception {

        super.doLoad(actionForm,
                     errors,
                     componentContext,
                     request,
                     response,
                     servletContext);

        // Set button states accordingly
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)actionForm;
        // The userId request value is turned into an ActorId whose getId() is compared with the
        // grantee's getId().
        String id = RequestUtil.getValue(request, "userId");
        ActorId actorId = StringUtil.stringToActorId(id);
        ActorAcl actorAcl = ActorUtil.getGroupActorAcl(request);

        // The self check is joined with OR, so a matching grantee id disables the button even when
        // every access level is 3; otherwise all six levels must differ from 3.
        if ((actorId.getId() == actorAcl.getGranteeActorId().getId()) ||
            ((actorAcl.getCreateActorsAccess() != 3) &&
            (actorAcl.getLockActorsAccess() != 3) &&
            (actorAcl.getUnLockActorsAccess() != 3) &&
            (actorAcl.getResetPasswordsAccess() != 3) &&
            (actorAcl.getAssignRolesAccess() != 3) &&
            (actorAcl.getBrowseActorsAccess() != 3))
            ) {
            buttonForm.setDisabled(true);
            buttonForm.setPermission("denied");                        
        }
    }
}
