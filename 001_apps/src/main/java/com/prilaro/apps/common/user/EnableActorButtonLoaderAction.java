/*
 * Builds the enable/disable button for one actor after the base loader has run. It reads the actor
 * id from the request and fails without one, then fetches the actor. The user's enable-actors
 * access level decides whether the button is clickable, and the actor's current enabled state
 * decides what the button offers.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the Enable/Disable actor buttons
 *
 */
public class EnableActorButtonLoaderAction extends ButtonLoaderAction
{
    /**
     * @see com.prilaro.apps.common.ButtonLoaderAction#doLoad(
     *          AbstractActionForm,
     *          ActionErrors,
     *          ComponentContext,
     *          HttpServletRequest,
     *          HttpServletResponse,
     *          ServletContext)
     */
    protected void doLoad(
            AbstractActionForm actionForm,
            ActionErrors errors,
            ComponentContext tileContext,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext servletContext)
            throws Exception
    {
        // Delegate to super class.
        super.doLoad(actionForm, errors, tileContext, request,
                response, servletContext);        
                
        // Get handle to action form.
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) actionForm;
        
        // Get actor id.
        ActorId actorId = ActorUtil.getUserId(request);
        
        // Without an actor id there is no actor to build the button for, so loading stops with an
        // exception.
        if (actorId == null)
        {
            // No actor id found.
            throw new IllegalStateException("ActorId not found");
        }
        
        // Get actor.
        Actor actor = UserClient.getActor(actorId, request);
        
        // Get access level.
        ActorAcl actorAcl = ActorUtil.getUserActorAcl(request);
        // Only an enable-actors access level of exactly 3 makes the button usable; any other
        // value, such as 0, leaves it disabled.
        if (actorAcl.getEnableActorsAccess() == 3)
        {
            // Enable.
            buttonForm.setDisabled(false);
        }
        else
        {
            // Disable.
            buttonForm.setDisabled(true);
        }
        
        String submitAction = "";
        String key = "";
        // The button offers the opposite of the actor's current state: an enabled actor gets
        // "disable" with key com.button.user.disable, and a disabled one gets "enable".
        if(actor.getIsEnabled())
        {
        	submitAction = "disable";
        	key = "com.button.user.disable";
        }
        else
        {
        	submitAction = "enable";
        	key = "com.button.user.enable";
        }
        buttonForm.setSubmitAction(submitAction);
        buttonForm.setKey(key);
    }
}
