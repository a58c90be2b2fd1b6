/*
 * Extends the standard button loader for group pages. After the base load, it fills the
 * live-search table for the associate button. It then disables the button and sets permission
 * "denied" when the group's ACL has a create-actors access level other than 3.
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

public class GroupButtonLoaderAction extends ButtonLoaderAction {

    @Override
    protected void doLoad(AbstractActionForm abstractForm, ActionErrors errors,
            ComponentContext tileContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext context)
            throws Exception {

        // Runs first, so the disabled state set below is not overwritten by the base load.
        super.doLoad(abstractForm, errors, tileContext, request, response, context);

        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractForm;
        String submitAction = (String) tileContext.getAttribute("submitAction");
        String key = (String) tileContext.getAttribute("key");

        // populate table of live search
        if ("com.button.associate".equals(key) && "associate".equalsIgnoreCase(submitAction)) {
            // Runs only when the key matches exactly and submitAction matches ignoring case; no
            // filter object is passed.
            doLiveSearch(tileContext, buttonForm, null, request);
        }

        ActorAcl actorAcl = ActorUtil.getGroupActorAcl(request);
        if (actorAcl.getCreateActorsAccess() != 3) {
            buttonForm.setDisabled(true);
            buttonForm.setPermission("denied");
        }
    }
}
