package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.security.ActorAcl;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This Action handles Role Assignment Button Loading.<br/>
 * The button is enabled only if the user has the access to assign roles and
 * a security model is set in the registry.
 */
public class RoleAssignmentButtonLoaderAction extends ButtonLoaderAction {

    /**
     * This function is called first from execute before the logic is done and
     * last from execute after the logic is done.
     *
     * @param abstractForm The struts form.
     * @param errors The action errors.
     * @param componentContext The component context.
     * @param request The http request.
     * @param response The http response.
     * @param servletContext the servlet context.
     * @throws Exception Exception from this method.
     */
    protected void doLoad(AbstractActionForm abstractForm, ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

        super.doLoad(abstractForm, errors, componentContext, request, response, servletContext);

        ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm) abstractForm;

        /*
         * The ACL is only checked for groups
         */

        ActorAcl actorAcl = ActorUtil.getGroupActorAcl(request);

        /*
         * Check for the security model
         */

        String advancedSecurityTypeString = Registry.getStringValue("/OpenPages/Common/Security/Model", "");

        /*
         * Define access
         */

        if (actorAcl.getAssignRolesAccess() != 3 || !StringUtil.isGood(advancedSecurityTypeString)) {

            actionForm.setDisabled(true);

            actionForm.setPermission("denied");

        }

    }

}
