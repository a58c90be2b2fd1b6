package com.prilaro.apps.common.util;

import com.prilaro.apps.common.PageStateClient;
import com.prilaro.apps.common.user.UserPreferencesUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.Registry;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is designed to provide a mechanism for Java classes to send Strings to the client side 
 * in the form of Javascript variables.
 */

public class RenderScriptVariablesUtil 
{
	public static final String	REQUEST_ATTRIBUTE_SCRIPT_VARIABLES	= "scriptVariables";
	
	public static final String EXEC_KEY_PREFIX = "exec";

	@SuppressWarnings("unchecked")
	public static Map<String, Map<String, String>> getScriptVariables(HttpServletRequest request) 
	{
		synchronized (RenderScriptVariablesUtil.class) {
			Map<String, Map<String, String>> map = (Map<String, Map<String, String>>)request.getSession().getAttribute(REQUEST_ATTRIBUTE_SCRIPT_VARIABLES);
			if(map == null) {
				map = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
				request.getSession().setAttribute(REQUEST_ATTRIBUTE_SCRIPT_VARIABLES, map);
			}
			return map;
		}
	}


	public static void clearScriptVariables(HttpServletRequest request) {
	    request.getSession().removeAttribute(REQUEST_ATTRIBUTE_SCRIPT_VARIABLES);
	}
	
	/**
	 * Add a variable to be output as a script variable, grouped under the given type.
	 */
	public static void addScriptVariable( String name, String type, String value, HttpServletRequest request ) 
	{
	    if(!StringUtil.isGood(name)) 
	    {
	        return;
	    }
	    
		Map<String, Map<String, String>> bigMap = getScriptVariables(request);
		Map<String, String> smallMap;
		synchronized (bigMap) {
			smallMap = bigMap.get(type);
			if(smallMap == null) {
				smallMap = Collections.synchronizedMap(new HashMap<String, String>());
				bigMap.put(type, smallMap);	
			}
		}
		smallMap.put(name, value);
	}
	
	/**
	 * Adds the message for the given key out of the resource bundle as a "messages" script variable
	 */
	public static void addMessageAsScriptVariable( String messageKey,
												   HttpServletRequest request )
	{
		addScriptVariable( messageKey.replaceAll("\\.", "_"),
						   "messages",
						   RequestUtil.getMessage(request, messageKey),
						   request );
	}
	
	public static void addRegistryValueAsScriptVariable( String keyPath, 
															 String defaultValue,
															 HttpServletRequest request )
	{
		String name = makeKeyScriptFriendly(keyPath);
		addScriptVariable(name, "registryEntries", Registry.getStringValue( keyPath, defaultValue), request);
	}

	public static void addUserPreferenceAsScriptVariable( String preferencePath,
														  HttpServletRequest request )
	{
		String userPreferenceValue = null;
		try
		{
			userPreferenceValue = UserPreferencesUtil.getStringValue(preferencePath, "", request);
		}
		catch (Exception e)
		{
			throw new GenericRuntimeException(e);
		}
		String userPreferenceName = UserPreferencesUtil.constructScriptPath(preferencePath);	

		addScriptVariable(userPreferenceName, "userPreferences", userPreferenceValue, request);

	}

	/**
	 * Checks the user preference by its key to see whether to notify the user
	 * before adding as notification
	 */
	public static void addOnLoadNotificationAsScriptVariable(String messageKey,
			String[] arguments, String preferenceKey,
			HttpServletRequest request)
	{
		try 
		{
			boolean notify = UserPreferencesUtil
					.getBooleanValue(preferenceKey, true, request);

			// see if user has preference to notify them of a message when this page loads
			if (notify) 
			{
				addOnLoadNotificationAsScriptVariable(messageKey, arguments, request);
			}
		} 
		catch (Exception e) 
		{
			LoggerFactory.getLogger().warn(e);
		}
	}

	private static void addOnLoadNotificationAsScriptVariable(String messageKey,
			String[] arguments, HttpServletRequest request) 
	{
		Map<String, Map<String, String>> bigMap = getScriptVariables(request);
		Map<String, String> smallMap = bigMap.get("onLoadNotifications");
		String index = smallMap != null ? Integer.toString(smallMap.size()) : "0";
		addScriptVariable(index, "onLoadNotifications", RequestUtil.getMessage(request, messageKey, arguments), request);
	}
	
	/**
	 * Renders a PageState value to the client
	 */
	public static void addPageStateAsScriptVariable(String pageStateKey, HttpServletRequest request)
	{
		String pageStateValue = (String) PageStateClient.getState(pageStateKey, request);
		if(pageStateValue == null) {
			pageStateValue = "";
		}
		addScriptVariable(pageStateKey, "pageState", pageStateValue, request);

	}
	
	/**
	 * Renders a PageState collection value to the client
	 */
    @SuppressWarnings("unchecked")
    public static void addPageStateCollectionAsScriptVariable(String pageStateKey, HttpServletRequest request)
    {
        Collection<String> pageStateValue = (Collection<String>) PageStateClient.getState(pageStateKey, request);
        String scriptValue = "";

        if( pageStateValue != null && !pageStateValue.isEmpty() )
        {
            for( String s : pageStateValue )
            {
                scriptValue += s + ";";
            }
            
            scriptValue = scriptValue.substring(0, scriptValue.length() - 1);
        }
        
        addScriptVariable(pageStateKey, "pageState", scriptValue, request);

    }
	
	/**
	 * This adds a currency data value to the current page request data
	 */
	public static void addCurrencyDataScriptVariable( String currencyKey, 
													  String currencyValue,
													  HttpServletRequest request)
	{
		addScriptVariable(currencyKey, "currency", currencyValue, request);
	}
	
	/**
	 * This method adds an Exec Command to the client to be evaluated after the page renders
	 * @param command
	 * @param request
	 */
	public static void addPageStateExecCommand(String command, HttpServletRequest request)
	{
		addScriptVariable(getUniqueExecCommandKey(request), "pageState", command, request);
	}

	private static String getUniqueExecCommandKey(HttpServletRequest request) 
	{
		Map<String, Map<String, String>> scriptVariables = getScriptVariables(request);
		Map<String, String> pageState = scriptVariables.get("pageState");
		int i = 0;
		while (pageState != null && pageState.containsKey(EXEC_KEY_PREFIX + i))
		{
			i++;
		}
		
		return EXEC_KEY_PREFIX+i;
	}


	
	private static String makeKeyScriptFriendly(String key) 
	{
		String friendlyKey = key.replaceAll("/", "_").replaceAll("\\.", "__").replaceAll(" ", "_");
		if(friendlyKey.startsWith("_")) {
			friendlyKey = friendlyKey.replaceFirst("_", "");
		}
		return friendlyKey;
	}
	

}
