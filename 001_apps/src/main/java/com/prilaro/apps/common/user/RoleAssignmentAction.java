package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateNotFoundException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class provides a form workflow action for the role assigner.
 */
public class RoleAssignmentAction extends BaseAction {

    /**
     * Assigns the selected role templates to the selected actors on the
     * selected resources.
     *
     * @param abstractForm The abstractForm.
     * @param mapping The actionMapping.
     * @param errors The actionErrors.
     * @param request The httpRequest.
     * @return The finish forward.
     * @throws Exception Exception from this method.
     */
    protected ActionForward handleFinish(AbstractActionForm abstractForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {

        RoleAssignmentActionForm actionForm = (RoleAssignmentActionForm) abstractForm;

        List roleTemplateList = new ArrayList();
        List actorIdList = new ArrayList();
        List resourceIdList = new ArrayList();

        /*
         * Generate actor ids list
         */

        String[] actorNames = actionForm.getActorNames();
        final int actorsSize = actorNames.length;

        /*
         * Prepare for role templates assignment
         */

        String[] roleTemplateStrings = actionForm.getSelectedRoleTemplates();
        final int roleTemplatesSize = roleTemplateStrings.length;

        /*
         * Actor ids
         */

        for (int i = 0; i < actorsSize; i = i + 1) {

            Actor actor = UserClient.getActor(actorNames[i], request);

            ActorId actorId = actor.getActorId();

            actorIdList.add(actorId);
        }

        /*
         * Generate role template id list
         */

        for (int i = 0; i < roleTemplatesSize; i = i + 1) {

            RoleTemplateId roleTemplateId = StringUtil.stringToRoleTemplateId(roleTemplateStrings[i]);

            roleTemplateList.add(roleTemplateId);
        }

        /*
         * Prepare for role assignment
         */

        String[] resourceIds = actionForm.getSelectedResources();
        final int resourceIdsCount = resourceIds.length;

        /*
         * tranform the fetched resources ids into resourceId objects
         */
        for (int i = 0; i < resourceIdsCount; i = i + 1) {

            resourceIdList.add(StringUtil.stringToResourceId(resourceIds[i]));
        }

        /*
         * Assign roles
         */

        SecurityService securityService = HttpContext.getSecurityService(request);

        securityService.assignRoles(roleTemplateList, actorIdList, resourceIdList);

        actionForm.clear();

        return (mapping.findForward("finish"));
    }

    /**
     * This method returns an array of arguments for the ErrorResource found by
     * the key returned by getErrorResourceKey().
     *
     * @param throwable the excepion that was thrown by the method.
     * @param abstractForm the struts form.
     * @param request the http request.
     * @return An object array of arguments for the error resource message.
     */
    protected Object[] determineErrorArguments(Throwable throwable, AbstractActionForm abstractForm,
            HttpServletRequest request) {

        RoleAssignmentActionForm actionForm = (RoleAssignmentActionForm) abstractForm;

        /*
         * An array to fill in with specific error values to be fed to the
         * error handler.
         */
        Object args[] = new Object[0];

        /*
         * Check if a name needs to be disiplayed in the error message
         */

        String[] roleTemplateValues = actionForm.getSelectedRoleTemplates();

        RoleTemplateId roleTemplateId = null;

        try {

            for (String roleTemplateIdString : roleTemplateValues) {

                roleTemplateId = StringUtil.stringToRoleTemplateId(roleTemplateIdString);

                RoleTemplate roleTemplate = RoleTemplateUtil.getRoleTemplateInfo(roleTemplateId, request);

                if (roleTemplate.getIsLocked() || !roleTemplate.getIsEnabled()) {

                    args = new Object[]{roleTemplate.getName()};

                    return args;
                }

            }

        } catch (RoleTemplateNotFoundException e) {

            // use the name known to the form
            args = new Object[]{actionForm.getRoleTemplates().get(roleTemplateId)};

        } catch (Exception e) {
            // ignore
        }

        return args;

    }

}
