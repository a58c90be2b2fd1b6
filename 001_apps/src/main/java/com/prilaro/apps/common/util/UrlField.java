/*
 * Interprets URL launcher fields, whose configuration string is one leading character followed by
 * a JSON object with optional path, modes, parameters and labelKey entries. A shared parse step
 * drops the first character and parses the rest, logging and yielding null on bad JSON. The public
 * checks then read the modes to decide form inclusion, or the label key for the button, or the
 * path plus parameters to build the launch URL under the application's base path.
 */
package com.prilaro.apps.common.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.aurora.util.ArgUtil;
import com.prilaro.sdk.application.util.UrlUtil;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlField
{
    private static final String DEFAULT_LABEL_KEY = "com.button.go";
    /**
     * A property counts as a launcher only when its default value starts with this marker.
     */
    private static final String INDICATOR = "$";
    /**
     * Parameter values exactly equal to these tokens are replaced by the caller's object and
     * reporting period IDs.
     */
    private static final String INDICATOR_OBJECT_ID = "$objectId";
    private static final String INDICATOR_REPORTING_PERIOD_ID = "$reportingPeriodId";

    /**
     * Check if a property descriptor is a url launcher field.
     * 
     * @param propertyType
     * @param displayTypeName
     * @return boolean
     */
    public static boolean isLauncher(PropertyType propertyType, String displayTypeName)
    {
        ArgUtil.checkForNull(propertyType, "propertyType");
        ArgUtil.checkForEmpty(displayTypeName, "displayTypeName");

        boolean result = false;

        // Only data type 3 with display type URL qualifies; any other pair returns false without
        // reading the default value.
        if (propertyType.getDataType() == 3 && "URL".equals(displayTypeName))
        {

            String defaultValue = (String) propertyType.getDefaultValue();
            if (com.prilaro.aurora.util.StringUtil.isGood(defaultValue) && defaultValue.startsWith(INDICATOR))
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Check if a url configuration string indicates that it should be included in this form mode.
     * 
     * @param urlConfigString
     * @param formMode
     * @return boolean
     */
    public static boolean isIncluded(String urlConfigString, String formMode)
    {

        ArgUtil.checkForEmpty(urlConfigString, "urlConfigString");
        ArgUtil.checkForEmpty(formMode, "formMode");

        boolean result = false;

        JSONObject urlConfig = parse(urlConfigString);
        List<String> urlModes = getModes(urlConfig);

        // View and display both require a view entry. Configured modes are lowercased by getModes,
        // so a config listing View still matches. Unknown form modes, and configs with no modes,
        // give false, except context, which is always true.
        if ("view".equals(formMode) || "display".equals(formMode))
        {
            result = urlModes.contains("view");
        }
        else if ("create".equals(formMode))
        {
            result = urlModes.contains("create");
        }
        else if ("edit".equalsIgnoreCase(formMode))
        {
            result = urlModes.contains("edit");
        }
        else if ("context".equals(formMode))
        {
            // all modes is allowed in context mode.
            result = true;
        }
        return result;
    }

    public static String generateLauncherURL(String urlConfigString, String objectId, String reportingPeriodId)
    {

        if (!com.prilaro.aurora.util.StringUtil.isGood(urlConfigString) || urlConfigString.length() < 1)
            return "";

        // A config that fails to parse yields an empty URL rather than an exception.
        JSONObject urlConfig = parse(urlConfigString);
        if (urlConfig == null)
            return "";

        StringBuilder sb = new StringBuilder(AppEnv.getProperty("application.url.path"));
        sb.append(getPath(urlConfig));

        String queryString = assembleQueryString(urlConfig, objectId, reportingPeriodId);

        // The query string is empty when no parameters are configured or assembling them failed,
        // leaving only the base path and configured path.
        if (com.prilaro.aurora.util.StringUtil.isGood(queryString))
        {
            sb.append(queryString);
        }

        return sb.toString();

    }

    /**
     * Get the label key from the given url configuration string.
     * 
     * @param urlConfigString
     * @return the label key
     */
    public static String getLabelKey(String urlConfigString)
    {

        ArgUtil.checkForEmpty(urlConfigString, "urlConfigString");

        JSONObject urlConfig = parse(urlConfigString);

        if (urlConfig == null)
            return DEFAULT_LABEL_KEY; // go

        String result = (String) urlConfig.get("labelKey");
        return com.prilaro.aurora.util.StringUtil.isGood(result) ? result : DEFAULT_LABEL_KEY;
    }

    private static String getPath(JSONObject urlConfig)
    {
        return (String) urlConfig.get("path");
    }

    // returns the configured modes in lower case, or an empty list if none are configured
    private static List<String> getModes(JSONObject urlConfig)
    {
        List<String> values = new ArrayList<String>();
        if (urlConfig == null || urlConfig.isEmpty())
            return values;
        JSONArray modes = (JSONArray) urlConfig.get("modes");
        if (modes == null)
            return values;

        for (Object mode : modes.toArray())
        {
            if (com.prilaro.aurora.util.StringUtil.isGood((String) mode))
            {
                values.add(((String) mode).toLowerCase());
            }
        }

        return values;
    }

    private static String assembleQueryString(JSONObject urlConfig, String objectId, String reportingPeriodId)
    {

        String queryString = "";
        JSONObject parameters = (JSONObject) urlConfig.get("parameters");
        if (parameters == null || parameters.isEmpty())
            return queryString;

        Map<String, String> updatedParameters = new HashMap<String, String>();
        // The values are copied into a new map, so the token replacement leaves the parsed
        // configuration unchanged.
        updatedParameters.putAll(parameters);

        // update parameter values when value is referencing an object property
        Set<String> keys = updatedParameters.keySet();
        // Replacing the value of a key that is already present is not a structural change to a
        // HashMap, so calling put while iterating its key set is allowed. Example: {id: $objectId,
        // mode: edit} with objectId 42 becomes {id: 42, mode: edit}.
        for (String key : keys)
        {
            Object value = updatedParameters.get(key);
            if (INDICATOR_OBJECT_ID.equals((String) value))
            {
                updatedParameters.put(key, objectId);
            }
            else if (INDICATOR_REPORTING_PERIOD_ID.equals((String) value))
            {
                updatedParameters.put(key, reportingPeriodId);
            }
        }

        try
        {
            queryString = UrlUtil.assembleQueryString(updatedParameters);
        }
        catch (Exception e)
        {
            // On failure the error is logged and the empty string is returned, so the launcher URL
            // is built without parameters.
            LoggingHelper.logError(e, "Invalid URL parameters: " + updatedParameters.toString());
        }

        return queryString;
    }

    private static JSONObject parse(String urlConfigString)
    {
        JSONObject urlConfig = null;
        try
        {
            // The first character is dropped before parsing, so a dollar sign followed by a JSON
            // object parses as that object. Any parse error is logged and returns null.
            urlConfig = JSONObject.parse(urlConfigString.substring(1, urlConfigString.length()));
        }
        catch (Exception e)
        {
            LoggingHelper.logError(e, "Invalid URL configuration string: " + urlConfigString);
        }

        return urlConfig;
    }

}
