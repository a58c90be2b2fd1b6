package com.prilaro.apps.common.util;

/**
 * This class contains all constants used for User Preferences.
 * 
 * 
 */

public final class UserPreferencesConstants
{
    /**
     * Current stylesheet theme key.
     */
    public static final String KEY_CURRENT_STYLE_SHEET_THEME = "style_sheet_theme";
    /** The default theme if the key is not found in the user preferences */
    public static final String DEFAULT_STYLE_SHEET_THEME = "default";

}
