package com.prilaro.apps.common.tools.fastmap.configuration;

import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.common.util.StringConstants;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings are stored as strings per instance and fall back to one static default map. Every
 * subclass shares that map and writes into it when it loads.
 */
public abstract class IOSettings {

    protected Map<String, String> paramMap;
    protected static Map<String, String> defaultParamMap;
    /**
     * Starts empty. While a key has no entry here, setParameter accepts any value for it.
     */
    protected static Map<String, String[]> validValueMap;

    static {
        defaultParamMap = new HashMap<String, String>();
        defaultParamMap.put(IOParameters.PROFILE_PARAM, "");
        defaultParamMap.put(IOParameters.VIEW_OBJECT_PARAM, "");
        defaultParamMap.put(IOParameters.VIEW_PARAM, "Detail"); //$NON-NLS-1$
        // Both multi-value delimiters default to CR LF.
        defaultParamMap.put(IOParameters.MULTI_SELECT_DELIM_PARAM, "\r\n");
        defaultParamMap.put(IOParameters.MULTI_ACTOR_DELIM_PARAM, "\r\n");
        defaultParamMap.put(IOParameters.LOCALE_PARAM, "");
        defaultParamMap.put(IOParameters.EXPORT_DATE_PARAM, "");
        // By default data starts on the row after the header row.
        defaultParamMap.put(IOParameters.HEADER_ROW_PARAM, "1"); //$NON-NLS-1$
        defaultParamMap.put(IOParameters.USE_SYSTEM_NAMES_PARAM, "false"); //$NON-NLS-1$
        defaultParamMap.put(IOParameters.DEBUG_MODE, "false");
        defaultParamMap.put(IOParameters.FIRST_DATA_ROW_PARAM, "2"); //$NON-NLS-1$

        validValueMap = new HashMap<String, String[]>();
    }

    public IOSettings() {
        paramMap = new HashMap<String, String>();
    }

    /**
     * @param parameterMap the parameter map to set
     */
    public void setParameterMap(Map<String, String> parameterMap) {
        // The caller's map is used directly. getParameter and isParameterDefault need it to be
        // non-null.
        paramMap = parameterMap;
    }

    /**
     * Sets a given parameter by its key. If valid values are registered for the key,
     * the value is only set when it matches one of them.
     * @param parameter The parameter name
     * @param value The value to set
     */
    public void setParameter(String parameter, String value) {
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }

        // When valid values exist for the key, value must not be null, because it is compared with
        // equalsIgnoreCase.
        String[] validValues = validValueMap.get(parameter);
        if (validValues != null) {
            setParameter(parameter, value, validValues);
        } else {
            paramMap.put(parameter, value);
        }
    }

    /**
     * The match ignores case and stores the listed spelling, so "detail" against {"Detail"} stores
     * "Detail". A value that does not match is dropped and the earlier value stays. Null
     * validValues accepts anything.
     */
    public void setParameter(String parameter, String value, String[] validValues) {
        if (validValues != null) {
            boolean isValid = false;
            for (String validValue : validValues) {
                if (value.equalsIgnoreCase(validValue)) {
                    value = validValue;
                    isValid = true;
                    break;
                }
            }

            if (!isValid) {
                return;
            }
        }

        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }

        paramMap.put(parameter, value);
    }

    /**
     * Sets an int input settings parameter.
     * @param parameter The parameter name
     * @param value The int value to set
     */
    public void setIntParameter(String parameter, int value) {
        // Int and boolean values are stored as their text form and go through the same valid-value
        // check.
        setParameter(parameter, Integer.toString(value));
    }

    /**
     * Gets an int input settings parameter
     * @param parameter The parameter name
     */
    public int getIntParameter(String parameter) {
        // A stored value that is not numeric falls back to the default, so "abc" for headerRow
        // gives 1. If the default is also missing or not numeric, NumberFormatException escapes.
        int param = -1;

        try {
            param = Integer.parseInt(getParameter(parameter));
        } catch (NumberFormatException e) {
            param = Integer.parseInt(defaultParamMap.get(parameter));
        }

        return param;
    }

    /**
     * Sets a boolean input settings parameter.
     * @param parameter The parameter name
     * @param value The boolean value to set
     */
    public void setBooleanParameter(String parameter, boolean value) {
        setParameter(parameter, Boolean.toString(value));
    }

    /**
     * Gets a boolean input settings parameter
     * @param parameter The parameter name
     */
    public boolean getBooleanParameter(String parameter) {
        // A value matching TRUE or FALSE, ignoring case, wins. Anything else, including an unset
        // key, uses the default, and a key with no default gives false.
        String param = getParameter(parameter);

        if ( StringConstants.TRUE.equalsIgnoreCase(param) )
            return true;

        if ( StringConstants.FALSE.equalsIgnoreCase(param) )
            return false;

        return Boolean.parseBoolean(defaultParamMap.get(parameter));
    }

    /**
     * Get input setting parameter value for a given parameter name
     *
     * @param parameter Parameter name
     * @return Input setting parameter value
     */
    public String getParameter(String parameter) {
        // A stored null counts as unset. An empty string is a real value and does not fall back.
        String value = paramMap.get(parameter);
        if (value == null) {   // Fall back to default
            value = defaultParamMap.get(parameter);
        }

        return value;
    }

    /**
     * Determines if a given parameter is default.
     * @param parameter The parameter name
     * @return true if the given parameter has not been set
    */
    public boolean isParameterDefault(String parameter) {

        // True only when this instance holds no value. A stored value equal to the default still
        // counts as set.
        Object obj = paramMap.get(parameter);

        return ((obj == null));
    }

    /**
     * Get the multi select field delimiter setting for import operations.
     * If the delimiter has not been set, the default delimiter is returned.
     *
     * @return The multi select field delimiter for import operations
     */
    public String getMultiSelectDelim() {
        return getParameter(IOParameters.MULTI_SELECT_DELIM_PARAM);
    }

    public void setMultiSelectDelim(String delim) {
        setParameter(IOParameters.MULTI_SELECT_DELIM_PARAM, delim);
    }

    /**
     * Get the multi actor field delimiter setting for import operations.
     * If the delimiter has not been set, the default delimiter is returned.
     *
     * @return The multi actor field delimiter for import operations
     */
    public String getMultiActorDelim() {
        return getParameter(IOParameters.MULTI_ACTOR_DELIM_PARAM);
    }

    public void setMultiActorDelim(String delim) {
        setParameter(IOParameters.MULTI_ACTOR_DELIM_PARAM, delim);
    }

    /**
     * Sets the object profile name
     *
     * @param profileName The object profile name
     */
    public void setObjectProfileName(String profileName) {
        setParameter(IOParameters.PROFILE_PARAM, profileName);
    }

    public String getObjectProfileName() {
        return getParameter(IOParameters.PROFILE_PARAM);
    }

    public void setViewName(String viewName) {
        setParameter(IOParameters.VIEW_PARAM, viewName);
    }

    public String getViewName() {
        return getParameter(IOParameters.VIEW_PARAM);
    }

    public void setViewObjectType(String viewObjectType) {
        setParameter(IOParameters.VIEW_OBJECT_PARAM, viewObjectType);
    }

    public String getViewObjectType() {
        return getParameter(IOParameters.VIEW_OBJECT_PARAM);
    }

    /**
     * Sets the locale to operate with
     *
     * @param locale The locale to operate in
     */
    public void setLocale(String locale) {
        setParameter(IOParameters.LOCALE_PARAM, locale);
    }

    public String getLocale() {
        return getParameter(IOParameters.LOCALE_PARAM);
    }

    /**
     * Sets the date of export snapshot.
     * @param date date of export snapshot
     */
    public void setExportDate(java.util.Date date){
        // The formatted text has to parse back with the pattern getExportDate uses, or the date
        // will read as null.
        setParameter(IOParameters.EXPORT_DATE_PARAM, OPUtil.formatDate(date));
    }

    public java.util.Date getExportDate(){
        java.util.Date date = null;

        // An empty, unset or unparsable date gives null.
        try {
            String dateStr = getParameter(IOParameters.EXPORT_DATE_PARAM);
            if (dateStr != null && dateStr.length() > 0)
                date = OPUtil.parseDate( getParameter(IOParameters.EXPORT_DATE_PARAM), "yyyy-MM-dd HH:mm:ss.0");
        } catch (ParseException e) {
            // OK - not set
        }

        return date;
    }

    /**
     * Sets the header row index of data input file
     *
     * @param headerRow The header row, in where column header data is stored
     */
    public void setHeaderRow(int headerRow) {
        setIntParameter(IOParameters.HEADER_ROW_PARAM, headerRow);
    }

    public int getHeaderRow() {
        return getIntParameter(IOParameters.HEADER_ROW_PARAM);
    }

    /**
     * Sets the index of the first data row in the input file
     *
     * @param firstDataRow The first data row of the data input file
     */
    public void setFirstDataRow(int firstDataRow) {
        setIntParameter(IOParameters.FIRST_DATA_ROW_PARAM, firstDataRow);
    }

    public int getFirstDataRow() {
        return getIntParameter(IOParameters.FIRST_DATA_ROW_PARAM);
    }

    /**
     * Set the flag denoting whether to use system names for a given object's properties
     *
     * @param useSystemName Flag indicating whether to use system names
     */
    public void setUseSystemNames(boolean useSystemName) {
        setBooleanParameter(IOParameters.USE_SYSTEM_NAMES_PARAM, useSystemName);
    }

    public boolean getUseSystemNames() {
        return getBooleanParameter(IOParameters.USE_SYSTEM_NAMES_PARAM);
    }

    /**
     * Set the flag for whether or not to run in debug mode.
     *
     * @param debugMode Flag indicating whether to run in debug mode
     */
    public void setDebugMode(boolean debugMode) {
        setBooleanParameter(IOParameters.DEBUG_MODE, debugMode);
    }

    public boolean getDebugMode() {
        return getBooleanParameter(IOParameters.DEBUG_MODE);
    }
}
