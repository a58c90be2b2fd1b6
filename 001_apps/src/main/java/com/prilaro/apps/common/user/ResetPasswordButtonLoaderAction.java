package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This class acts as buttonloader for reset password action. The button is
 * enabled only with reset passwords access for the logged in user.
 */
public class ResetPasswordButtonLoaderAction extends ButtonLoaderAction {

    /**
     * This function is called first from execute before the logic is done and
     * last from execute after the logic is done.
     *
     * @param abstractForm the struts form.
     * @param errors the action errors.
     * @param context the component context.
     * @param request the http request.
     * @param response the http response.
     * @param servletContext the servlet context.
     * @throws Exception Exception from this method.
     */
    public void doLoad(AbstractActionForm abstractForm, ActionErrors errors, ComponentContext context,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

        super.doLoad(abstractForm, errors, context, request, response, servletContext);

        ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm) abstractForm;

        /*
         * Check the reset passwords access
         */

        ActorAcl actorAcl = ActorUtil.getUserActorAcl(request);

        boolean access = true;

        if (actorAcl.getResetPasswordsAccess() != 3) {

            access = false;
        }

        /*
         * check current user
         */

        ActorId logged = ActorUtil.getUserId(request);

        if (!ActorUtil.isLoggedInUser(logged, request)) {

            access = false;

        }

        /*
         * enable or disable the button
         */

        if (access) {

            actionForm.setDisabled(false);

        } else {

            actionForm.setDisabled(true);
        }

    }

}
