package com.prilaro.apps.common.util;

/**
 * Defines internal constants for configuration package.
 *
 */
public final class ConfigurationConstants
{
    /**
     * The maximum name length of the ObjectType.
     */
    public static final int OBJECT_TYPE_NAME_MAXLEN = 256;
    
    /**
     * The number of characters allowed in the description of the ObjectType object.
     */
    public static final int OBJECT_TYPE_DESCRIPTION_MAXLEN = 2048;
    
    /**
     * The number of bytes allowed in the description of the ObjectType object.
     */
    public static final int OBJECT_TYPE_DESCRIPTION_MAXBYTES = 3900;
    
    /**
     * Defines the maximum number of entries to store in the session history.
     */
    public static final int SESSION_HISTORY_MAX_MAP_SIZE = 16;

    /**
     * Defines the directory where the stylesheets are located.
     */
    public static final String STYLESHEET_DIRECTORY = "styles";
}
