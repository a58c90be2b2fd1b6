/*
 * Declares the key names that export settings read and write, on top of the input keys.
 * OutputSettings registers a default for most of them, and its accessors pass these keys to the
 * shared parameter methods.
 */
package com.prilaro.apps.common.tools.fastmap.configuration;

/**
 * Interface containing export parameters used for export type applications.  
 */
public interface OutputParameters extends InputParameters
{
    public static final String EXPORT_COMPUTED_FIELDS_PARAM = "exportComputedFields";
    
    public static final String EXPORT_BASE_AMOUNT_PARAM = "exportBaseAmount";
    public static final String EXPORT_BASE_CODE_PARAM = "exportBaseCode";
    public static final String EXPORT_EXCHANGE_RATE_PARAM = "exportExchangeRate";
    public static final String EXPORT_PARENT_INFO = "exportParentInfo";
    public static final String HIGHLIGHT_DUPLICATES = "highlightDuplicates";
    
    public static final String EXPORT_INCLUDE_HTML = "includeHTMLTags";
    
    /**
     * Unlike the other export keys, OutputSettings registers no default for this key.
     */
    public static final String EXPORT_ACTOR_DISPLAY_NAME_PARAM = "exportActorDisplayName";
    
    //Array of valid values for the "exportParentInfo" parameter 
    public static final String VV_EXPORT_PARENT_INFO_TRUE = "true";
    public static final String VV_EXPORT_PARENT_INFO_FALSE = "false";
    public static final String VV_EXPORT_PARENT_INFO_PRIMARY = "primary";
    public static final String VV_EXPORT_PARENT_INFO_ALL = "all";
    /**
     * exportParentInfo is the only key here given a valid-value list. OutputSettings registers
     * this array and passes it to setParameter, with primary as the default.
     */
    public static final String [] VV_EXPORT_PARENT_INFO = { VV_EXPORT_PARENT_INFO_TRUE, VV_EXPORT_PARENT_INFO_FALSE,
    	VV_EXPORT_PARENT_INFO_PRIMARY, VV_EXPORT_PARENT_INFO_ALL};

}
