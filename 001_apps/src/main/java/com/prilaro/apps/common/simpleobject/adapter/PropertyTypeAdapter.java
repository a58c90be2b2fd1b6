/*
 * Restricts conversion to bundleTypeId, isRequired, dataTypeId, currencyCode and isMultiValued,
 * plus the always-kept objectId, name and description. bundleTypeId is registered with FIELD_GROUP
 * and an extra flag.
 */
package com.prilaro.apps.common.simpleobject.adapter;

import com.prilaro.apps.common.simpleobject.objects.SOAttribute;

public class PropertyTypeAdapter extends ObjectAdapter
{
    /**
     * Static, so the five attributes are registered into the shared map once per loaded class.
     */
    private static boolean initialized = false;
    public static String FIELD_GROUP = "fieldGroup";

    public PropertyTypeAdapter()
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
        includeAttribute(new SOAttribute("bundleTypeId", FIELD_GROUP,true));
        includeAttribute(new SOAttribute("isRequired"));
        includeAttribute(new SOAttribute("dataTypeId"));
        includeAttribute(new SOAttribute("currencyCode"));
        includeAttribute(new SOAttribute("isMultiValued"));

        initialized = true;
    }

}
