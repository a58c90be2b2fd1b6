/*
 * Restricts conversion to the ISO language and territory codes, each registered with one of the
 * name constants below, plus the objectId, name and description that ObjectAdapter always keeps.
 */
package com.prilaro.apps.common.simpleobject.adapter;

import com.prilaro.apps.common.simpleobject.objects.SOAttribute;

public class LocaleAdapter extends ObjectAdapter
{
    public static String LANGUAGE_CODE = "languageCode";
    public static String COUNTRY_CODE = "countryCode";

    /**
     * Static, so registration runs once per loaded class.
     */
    private static boolean initialized = false;

    public LocaleAdapter()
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
        includeAttribute(new SOAttribute("isoLanguageCode", LANGUAGE_CODE));
        includeAttribute(new SOAttribute("isoTerritoryCode", COUNTRY_CODE));

        initialized = true;
    }

}
