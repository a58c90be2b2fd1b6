/*
 * Supplies message arguments for actor errors. An already-exists or not-found exception yields one
 * argument, the name of the group or user held by the form; every other throwable yields an empty
 * array.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAlreadyExistException;
import com.prilaro.sdk.security.ActorNotFoundException;

import javax.servlet.http.HttpServletRequest;

public class ActorAction
        extends BaseAction {

    // Protected Methods

    protected Object[] determineErrorArguments(
            Throwable throwable,
            AbstractActionForm abstractActionForm,
            HttpServletRequest request) {

        Object[] messageArguments = new Object[0];

        if ((throwable instanceof ActorAlreadyExistException) ||
            (throwable instanceof ActorNotFoundException)) {
            // This branch is reached only for the two actor exceptions, and the form must then be
            // an AbstractActorActionForm or the cast throws.
            AbstractActorActionForm actionForm = (AbstractActorActionForm)abstractActionForm;
            String actorName = getActorName(throwable, actionForm, request);
            messageArguments = new Object[1];
            messageArguments[0] = actorName;
        }

        return messageArguments;
    }

    protected String getActorName(
    		Throwable throwable,
            AbstractActorActionForm actionForm,
            HttpServletRequest request) {

        String name = "";

        Actor actor = null;
        // Group forms are tested first; any other form type, or a null actor, leaves the name as
        // the empty string.
        if (actionForm instanceof GroupActionForm) {
            actor = ((GroupActionForm)actionForm).getGroup();
        }
        else if (actionForm instanceof UserInfoActionForm) {
            actor = ((UserInfoActionForm)actionForm).getUser();
        }
        
        if (actor != null) {
            name = actor.getName();
        }

        return name;
    }
}
