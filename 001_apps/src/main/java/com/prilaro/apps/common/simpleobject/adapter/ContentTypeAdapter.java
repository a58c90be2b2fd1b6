/*
 * Behaves like the generic ObjectAdapter, because init adds nothing to the include list, and an
 * absent list means all properties convert.
 */
package com.prilaro.apps.common.simpleobject.adapter;

public class ContentTypeAdapter extends ObjectAdapter
{
    private boolean initialized = false;

    public ContentTypeAdapter()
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

        initialized = true;
    }

}
