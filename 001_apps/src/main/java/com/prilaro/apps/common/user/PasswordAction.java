/*
 * Handles the password change submit. handleUpdate asks the session to change the password; known
 * failures become form errors, and the method returns the default forward. On success it refreshes
 * or creates the user context held for the request, clears the form and forwards to "success".
 * setPasswordPolicyActionMessage maps policy exception codes to messages, reading length limits
 * from the password policy settings.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.security.PasswordPolicyException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PasswordAction extends ActorAction {
    static Log logger = LoggerFactory.getLogger();


    @Override
    protected ActionForward handleUpdate(AbstractActionForm abstractForm,
            ActionMapping actionMapping, ActionErrors errors,
            HttpServletRequest request) throws Exception {
        ActionForward af = getDefaultMapping(actionMapping, request);
        PasswordActionForm form = (PasswordActionForm)abstractForm;

        OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
        String oldPassword = form.getCurrentPassword();
        String newPassword = form.getPassword();
        boolean isTempPassword = form.isTemporaryPassword();

        try {
            opSession.changePassword(oldPassword, newPassword, isTempPassword);
        } catch (IllegalOperationException illegalOperationException) {
            ErrorHandler.handleError(illegalOperationException.getCode(), errors, request);
            // Each handled failure returns the default forward with errors set, so the context
            // update and the form clear below are skipped.
            return af;
        } catch(PasswordPolicyException policyException) {
            setPasswordPolicyActionMessage(errors, policyException, request);
            return af;
        } catch(OpenpagesSessionException openpagesSessionException) {
            // Only session code -51 becomes the wrong-current-password message; any other session
            // exception propagates to the caller.
            if (openpagesSessionException.getCode() == -51) {
                ErrorHandler.addError(errors, "com.exception.user.password.current.wrong");
                return af;
            } else {
                throw openpagesSessionException;
            }
        }

        UserContext userContext = HttpContext.getUserContext(request);
        // The user name is read from the session, not from the form, and it is needed only when a
        // new context must be built.
        String username = opSession.getInfo().getUserName();

        // Put the actor into the usercontext for future retrieval.
        if (userContext!=null) {
            User user = userContext.getUser();
            // An existing context gets its own User set back into it; no user is fetched again in
            // this branch.
            updateContext(user, request);
        } else { // No user context yet, so create one.
            setupUserContext(username, errors, request);
        }

        // Clear the form.
        form.clear();
        // Return the correct forward.
        af = actionMapping.findForward("success");

        return af;
    }


    /**
     * Update the user context with the current User object
     * @param user
     * @param request
     */
    protected void updateContext(User user, HttpServletRequest request) {

        // Assumes a context already exists. handleUpdate calls this only when getUserContext
        // returned non-null; otherwise setUser would throw NullPointerException.
        UserContext userContext = HttpContext.getUserContext(request);
        userContext.setUser(user);
    }


    /**
     * Retrieve the user object and create/setup the UserContext.
     */
    protected void setupUserContext(String username,
            ActionErrors errors,
            HttpServletRequest request) throws Exception {

        // Looks up the User by name and installs a new UserContext for it on the request.
        SecurityService securityService = HttpContext.getSecurityService(request);
        User user = securityService.getUser(username);
        UserContext userContext = new UserContext(user);

        HttpContext.setUserContext(userContext, request);
    }


    /**
     * Set the appropriate message on the error object
     * depending on the PasswordPolicyException code.
     * @param errors
     * @param policyException
     * @param request
     */
    protected void setPasswordPolicyActionMessage(ActionErrors errors, PasswordPolicyException policyException, HttpServletRequest request) throws Exception {

        // Codes -5201 and -5200 add the maximum- or minimum-length message, with the configured
        // length as its parameter and "0" passed as the default. Codes -5202 and -5203 add
        // messages without parameters. Any other code adds no error, so handleUpdate then returns
        // the default forward with no message for that failure.
        if (policyException.getCode() == -5201) {
            String maxLength = FrameworkConfiguration.getSettingByAbsolutePath("/OpenPages/Platform/Security/Password/Policy/Maximum Length", "0", request);
            Object[] params = new Object[] { maxLength };
            ErrorHandler.addError(errors, "com.exception.user.password.max.length", params);
        } else if (policyException.getCode() == -5200) {
            String minLength = FrameworkConfiguration.getSettingByAbsolutePath("/OpenPages/Platform/Security/Password/Policy/Minimum Length", "0", request);
            Object[] params = new Object[] { minLength };
            ErrorHandler.addError(errors, "com.exception.user.password.min.length", params);
        } else if (policyException.getCode() == -5202) {
            ErrorHandler.addError(errors, "com.exception.user.password.strong");
        } else if (policyException.getCode() == -5203) {
            ErrorHandler.addError(errors, "com.exception.user.password.username");
        }
    }

}
