package com.prilaro.apps.common.tools.fastmap.configuration;

/**
 * String keys shared by all IOSettings parameter maps. Defaults are registered in the IOSettings
 * static block. Subinterfaces add keys to the same map, so every key value must stay unique across
 * them.
 */
public interface IOParameters {
    /**
     * profile name input settings key
     */
    public static final String PROFILE_PARAM = "profileName";

    /**
     * resource view input settings key
     */
    public static final String VIEW_OBJECT_PARAM = "viewObjectType";

    /**
     * view name input settings key
     */
    public static final String VIEW_PARAM = "viewName";

    /**
     * multi-select field delimiter input settings key
     */
    public static final String MULTI_SELECT_DELIM_PARAM = "multiSelectDelim";

    /**
     * multi-actor field delimiter input settings key
     */
    public static final String MULTI_ACTOR_DELIM_PARAM = "multiActorDelim";

    /**
     * locale input settings key
     */
    public static final String LOCALE_PARAM = "locale";

    /**
     * snapshot creation date input settings key
     */
    public static final String EXPORT_DATE_PARAM = "exportDate";

    /**
     * header row index input settings key
     */
    public static final String HEADER_ROW_PARAM = "headerRow";

    /**
     * index of first data row input settings key
     */
    public static final String FIRST_DATA_ROW_PARAM = "firstDataRow";

    /**
     * flag to use system names for objects input settings key
     */
    public static final String USE_SYSTEM_NAMES_PARAM = "useSystemNames";

    /**
     * Whether or not to use debug mode
     */
    public static final String DEBUG_MODE = "debugMode";
}
