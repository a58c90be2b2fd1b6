package com.prilaro.apps.common.simpleobject.adapter;

import com.prilaro.apps.common.simpleobject.objects.SOAttribute;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.ActorId;

/**
 * Implementation of ObjectAdapter for the User class. It retrieves a User
 * from ApplicationSession given the internal object id.
 */
public class UserAdapter extends ObjectAdapter
{
    /**
     * This flag is per instance, unlike the static one in ResourceAdapter, so each UserAdapter
     * runs the body once.
     */
    private boolean initialized = false;

    /**
     * Initialize the attributes to be transferred between the User instance and the SimpleAttributeMap
     */
    protected void init()
    {
        if(initialized)
            return;
        
        super.init();

        //TODO: add other attributes to transfer, if desired
        includeAttribute(new SOAttribute("firstName"));
        includeAttribute(new SOAttribute("middleName"));
        includeAttribute(new SOAttribute("lastName"));
        includeAttribute(new SOAttribute("emailAddress"));
        includeAttribute(new SOAttribute("localeId"));

        initialized = true;
    }

    public AbstractObject retrieveAbstractObject(Long id, OPAppSession session)
    {
        AbstractObject user = null;
        try
        {
            // The simple object's objectId is the user's actor id.
            user = session.getSecurityService().getUser(new ActorId(id));
        }
        catch (Exception e)
        {
            // Ignored; null is returned when the User can't be retrieved
        }
        return user;
    }
     
}
