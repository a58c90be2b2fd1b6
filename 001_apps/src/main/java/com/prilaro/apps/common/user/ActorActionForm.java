/*
 * Wraps one Actor for user and group pages and derives display values from it. getIcon chooses
 * among four images by user-versus-group and enabled state, while getIsUser and getUser expose the
 * user case.
 */
package com.prilaro.apps.common.user;

import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.User;

/**
 * ActionForm subclass for creating/modifing users and groups
 *
 */
public class ActorActionForm extends AbstractActorActionForm {

    // Protected Variables

    protected Actor _actor = new Actor();

	private String _lockIcon; // Lock Icon

    public final static String KEY = "ActorActionForm";

    // Constructors

    public ActorActionForm() {
    }

    // Property Methods

    public Actor getActor()
    {
        return _actor;
    }

    public void setActor(
            Actor actor)
    {
        _actor = actor;
    }

    public String getIcon()
    {
    	// Example: a disabled group gives /images/icon-group-inactive.gif, and an enabled user
    	// gives /images/icon-user.gif, the same as this default.
    	String icon = "/images/icon-user.gif";

    	if (_actor.isUser()) {
            if (!_actor.getIsEnabled()) {
            	icon = "/images/icon-user-inactive.gif";
            }
            else {
            	icon = "/images/icon-user.gif";
            }
    	}

    	else {
            if (!_actor.getIsEnabled()) {
            	icon = "/images/icon-group-inactive.gif";
            }
            else {
            	icon = "/images/icon-group.gif";
            }
    	}

    	return icon;
    }
    
    public String getLockIcon()
    {
    	return _lockIcon;
    }    

    public void setLockIcon(String _lockIcon)
    {
    	this._lockIcon = _lockIcon;
    }
    
    
    public boolean getIsUser()
    {
        // True only when the isUser flag is set and the object is an actual User instance.
        if (_actor.isUser() && (_actor instanceof User)) {
            return true;
        }

        return false;
    }

    public User getUser()
    {
        // Unlike getIsUser, only the isUser flag is checked before the cast.
        if (_actor.isUser()) {
            return (User)_actor;
        }

        return null;
    }


    /**
     * Clears values in the form
     */
    public void clear()
    {
        // Only the actor is reset; the lock icon and inherited fields keep their values.
        _actor = new Actor();
    } 
}
