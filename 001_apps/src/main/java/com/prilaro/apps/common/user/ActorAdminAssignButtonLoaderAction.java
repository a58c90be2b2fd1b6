/*
 * Loads the admin assign button in two steps. After the base load it reads the group ACL from the
 * request, and it disables the button and sets permission "denied" unless at least one of six
 * access levels equals 3.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.security.ActorAcl;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ActorAdminAssignButtonLoaderAction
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
        // The ACL comes from the request through ActorUtil and is read only after super.doLoad has
        // set the base button state.
        ActorAcl actorAcl = ActorUtil.getGroupActorAcl(request);

        // The button is disabled only when all six checks differ from 3; e.g. create-actors at 3
        // with the rest at 0 leaves it as the base loader set it.
        if ((actorAcl.getCreateActorsAccess() != 3) &&
            (actorAcl.getLockActorsAccess() != 3) &&
            (actorAcl.getUnLockActorsAccess() != 3) &&
            (actorAcl.getResetPasswordsAccess() != 3) &&
            (actorAcl.getAssignRolesAccess() != 3) &&
            (actorAcl.getBrowseActorsAccess() != 3)
            ) {
            buttonForm.setDisabled(true);
            buttonForm.setPermission("denied");            
        } 
    }
}
