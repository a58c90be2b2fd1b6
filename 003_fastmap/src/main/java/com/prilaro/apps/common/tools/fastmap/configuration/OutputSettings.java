package com.prilaro.apps.common.tools.fastmap.configuration;

/**
 * Export settings for export type applications.
 */
public class OutputSettings extends InputSettings implements OutputParameters
{
    /**
     * This runs once at class load. defaultParamMap and validValueMap are static and come from
     * InputSettings, so every subclass writes into the same maps. ExcelOutputSettings adds its
     * keys after this block has run, because a superclass is initialized before its subclass.
     */
    static
    {
        // Set default values
        defaultParamMap.put(EXPORT_COMPUTED_FIELDS_PARAM, "true");
        defaultParamMap.put(EXPORT_BASE_AMOUNT_PARAM, "true");
        defaultParamMap.put(EXPORT_BASE_CODE_PARAM, "true");
        defaultParamMap.put(EXPORT_EXCHANGE_RATE_PARAM, "true");
        defaultParamMap.put(EXPORT_INCLUDE_HTML, "false");
        // The default has to be one of VV_EXPORT_PARENT_INFO, which is registered for the same key
        // just below.
        defaultParamMap.put(EXPORT_PARENT_INFO, "primary");
        defaultParamMap.put(HIGHLIGHT_DUPLICATES, "true");

        //Setup valid values for the exportParentInfo parameter
        validValueMap.put(EXPORT_PARENT_INFO, VV_EXPORT_PARENT_INFO);
    }
    
    /**
     * Set the value of the exportComputedFields parameter
     * @param exportComputedFields the exportComputedFields flag.
     */
    public void setExportComputedFields(boolean exportComputedFields) {setBooleanParameter(EXPORT_COMPUTED_FIELDS_PARAM, exportComputedFields);}
    
    /***
     * Get the value of the exportComputedFields parameter
     * @return true if exportComputedFields is on false otherwise
     */
    public boolean getExportComputedFields() { return getBooleanParameter(EXPORT_COMPUTED_FIELDS_PARAM); }
    
    /**
     * Set the value of the exportBaseAmount parameter
     * @param exportBaseAmount the exportBaseAmount flag
     */
    public void setExportBaseAmount(boolean exportBaseAmount) {setBooleanParameter(EXPORT_BASE_AMOUNT_PARAM, exportBaseAmount); }
   
    /**
     * Reads the flag stored under exportBaseAmount, whose default here is "true".
     */
    public boolean getExportBaseAmount() { return getBooleanParameter(EXPORT_BASE_AMOUNT_PARAM); } 
    
    /**
     * Set the value of the exportBaseCode parameter
     * @param exportBaseCode the exportBaseCode flag
     */
    public void setExportBaseCode(boolean exportBaseCode) {setBooleanParameter(EXPORT_BASE_CODE_PARAM, exportBaseCode);}
    
    /**
     * Reads the flag stored under exportBaseCode, whose default here is "true".
     */
    public boolean getExportBaseCode() { return getBooleanParameter(EXPORT_BASE_CODE_PARAM); }

    /**
     * Set the value of the exportExchangeRate parameter
     * @param exportExchangeRate the exportExchangeRate flag
     */
    public void setExportExchangeRate(boolean exportExchangeRate) {setBooleanParameter(EXPORT_EXCHANGE_RATE_PARAM, exportExchangeRate); }
   
    /**
     * Reads the flag stored under exportExchangeRate, whose default here is "true".
     */
    public boolean getExportExchangeRate() { return getBooleanParameter(EXPORT_EXCHANGE_RATE_PARAM); }
    
    /**
     * Set the value of the includeHTMLTags parameter
     * @param includeHTMLTags the includeHTMLTags flag
     */
    public void setIncludeHTMLTags(boolean includeHTMLTags) {setBooleanParameter(EXPORT_INCLUDE_HTML, includeHTMLTags); }
    
    /**
     * Get the value of the includeHTMLTags parameter
     * @return the value of the includeHTMLTags paramater
     */
    public boolean getIncludeHTMLTags() { return getBooleanParameter(EXPORT_INCLUDE_HTML); }
    
    /**
     * Set the highlightDuplicates flag value.  Flag indicates if the duplicated columns should
     * be highlighted in the export
     * 
     * @param highlightDuplicates the highlightDuplicates flag
     */
    public void setHighlightDuplicates( boolean highlightDuplicates ) { setBooleanParameter(HIGHLIGHT_DUPLICATES, highlightDuplicates ); }
    
    /**
     * get the value of the highlightDuplicates flag
     * @return the value of the highlightDuplicates flag
     */
    public boolean getHighlightDuplicates () { return getBooleanParameter(HIGHLIGHT_DUPLICATES); }
    
    /**
     * get the value of the exportParentInfo parameter
     * 
     * @return the value of the exportParentInfo parameter
     */
    public String getExportParentInfo() { return getParameter(EXPORT_PARENT_INFO);	}
    
    /**
     * set the exportParentInfo parameter
     * 
     * @param exportParentInfo the value of the exportParentInfo parameter
     */
    public void setExportParentInfo(String exportParentInfo) {setParameter(EXPORT_PARENT_INFO, exportParentInfo, VV_EXPORT_PARENT_INFO); }
    
    
    /**
     * Unlike the other export flags, this key gets no entry in the static default block above.
     */
    public void setExportActorDisplayName(boolean exportActorDisplayName) { setBooleanParameter(EXPORT_ACTOR_DISPLAY_NAME_PARAM, exportActorDisplayName); 	}
    
    public boolean getExportActorDisplayName()  { return getBooleanParameter(EXPORT_ACTOR_DISPLAY_NAME_PARAM); }
    
    

}
