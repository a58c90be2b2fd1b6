/*
 * Limits conversion to emailAddress and localeId, besides the objectId, name and description that
 * ObjectAdapter always handles. Registering again puts the same keys, so the shared include map
 * still holds just two entries.
 */
package com.prilaro.apps.common.simpleobject.adapter;

import com.prilaro.apps.common.simpleobject.objects.SOAttribute;

public class GroupAdapter extends ObjectAdapter
{
    private boolean initialized = false;

    public GroupAdapter()
    {

    }

    @Override
    protected void init()
    {
        if (initialized)
        {
            return;
        }
        super.init();

        includeAttribute(new SOAttribute("emailAddress"));
        includeAttribute(new SOAttribute("localeId"));

        initialized = true;
    }

}
