/*
 * Sets up the single lock/unlock button on a user page. After the base load, it fetches the user
 * named by the request's user id. It picks "unlock" and its label key if the user is locked, and
 * "lock" otherwise. The button is enabled only when the user is enabled and the user's ACL grants
 * the matching access at level 3.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * 
 * This class is to disable the lock/unlock button based on ACL Settings.
 * The button is enabled only for enabled users when the ACL grants the lock or unlock access.
 *
 */

public class LockUserButtonLoaderAction extends ButtonLoaderAction {

    /**
     * {@inheritDoc}
     */
    @Override
    public void doLoad( final AbstractActionForm abstractForm,
                        final ActionErrors errors,
                        final ComponentContext tileContext,
                        final HttpServletRequest request,
                        final HttpServletResponse response,
                        final ServletContext context) throws Exception {

        super.doLoad(abstractForm, errors, tileContext, request, response, context);

        ButtonLoaderActionForm buttonActionForm = (ButtonLoaderActionForm) abstractForm;

        ActorId actorId = ActorUtil.getUserId(request);

        // The user id is required; without one the load fails before the button's action and key
        // are set.
        if (actorId==null) {
            throw new IllegalStateException("ActorId not found");
        }

        User user = UserClient.getUser(actorId, request);
        String submitAction = "";
        String key = "";

        boolean userIsLocked = user.isLocked();
        boolean userIsEnabled = user.getIsEnabled();
        boolean canLock = true;
        boolean canUnlock = true;

        // Both flags are computed, but only the one that matches the user's locked state affects
        // the button.
        ActorAcl actorAcl = ActorUtil.getUserActorAcl(request);
        if (actorAcl.getLockActorsAccess() != 3)
            canLock = false;

        if (actorAcl.getUnLockActorsAccess() != 3)
            canUnlock = false;

        // For example, a locked, enabled user with unlock access 3 gets an enabled "unlock"
        // button. A disabled user always gets a disabled button, whatever the ACL grants.
        if (userIsLocked) {
                submitAction = "unlock";
                key = "com.button.resource.unlock";

                if (userIsEnabled && canUnlock) {
                    buttonActionForm.setDisabled(false);
                } else {
                    buttonActionForm.setDisabled(true);
                }
            } else {
                submitAction = "lock";
                key = "com.button.resource.lock";

                if (userIsEnabled && canLock) {
                    buttonActionForm.setDisabled(false);
                } else {
                    buttonActionForm.setDisabled(true);
                }
            }

        // Always one of the two action and key pairs chosen above.
        buttonActionForm.setSubmitAction(submitAction);
        buttonActionForm.setKey(key);
    }
}
