/*
 * Converts like ObjectAdapter, because init adds nothing to the include list, and an absent list
 * means every readable property is converted.
 */
package com.prilaro.apps.common.simpleobject.adapter;

public class BundleTypeAdapter extends ObjectAdapter
{
    private boolean initialized = false;

    public BundleTypeAdapter()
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
