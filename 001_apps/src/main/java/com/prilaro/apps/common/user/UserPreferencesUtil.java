package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.user.UserPreferences;
import com.prilaro.sdk.security.ActorId;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This class provides an API to retrieve user preference pair (key-value) using a path and also to set user preference(s). This util class also provides macros to translate between the paths passed into the javascript user preference API and the main API of the same 
 */
public class UserPreferencesUtil{ 
	
	/**
	 * Retrieve user preference object for the corresponding User object
	 * 
	 * @param request http request object
	 * @return user preference object for the corresponding User object
	 * @throws Exception
	 */
	public static UserPreferences getUserPreferences(javax.servlet.http.HttpServletRequest request) throws Exception{
		OpenpagesSession session = HttpContext.getOpenpagesSession(request);
		// Without a session, a new UserPreferences is returned instead of null, so callers need no
		// null check.
		if(session != null) {
			return session.getUserPreferences();
		}else {
			return new UserPreferences();
		}		
	}
	
	/**
	 * Get user preference for a given path. The value returned will be a string value which satisfies the supplied path.
	 * 
	 * @param path the path of user preference
	 * @param defaultValue default value if there is no value stored corresponding to the path supplied.
	 * @param request http request object
	 * @return user preference for a given path. The value returned will be a string value which satisfies the supplied path.
	 * @throws Exception
	 */
	public static String getStringValue(String path, String defaultValue, javax.servlet.http.HttpServletRequest request) throws Exception{
		UserPreferences userPreferences = getUserPreferences(request);
		return userPreferences.getStringValue(path, defaultValue);
	}

	/**
	 * Gets user preference for a given path.
	 * @param path the path of user preference
	 * @param request http request object
	 * @return string value if found corresponding to the path supplied. null otherwise.
	 * @throws Exception
	 */
	public static String getStringValue(String path, javax.servlet.http.HttpServletRequest request) throws Exception{
		UserPreferences userPreferences = getUserPreferences(request);		
		// Passes null as the default, so a missing preference comes back as null.
		return userPreferences.getStringValue(path,null);
	}
	
	/**
	 * Get user preference for a given path. The value returned will be a boolean value which satisfies the supplied path.
	 * 
	 * @param path the path of user preference
	 * @param defaultValue default value if there is no value stored corresponding to the path supplied.
	 * @param request http request object
	 * @return user preference for a given path. The value returned will be a boolean value which satisfies the supplied path.
	 * @throws Exception
	 */
	public static boolean getBooleanValue(String path, boolean defaultValue, javax.servlet.http.HttpServletRequest request) throws Exception{
		UserPreferences userPreferences = getUserPreferences(request);
		return userPreferences.getBooleanValue(path, defaultValue);
	}
	
	/**
	 * Get user preference for a given path. The value returned will be a date value which satisfies the supplied path.
	 * 
	 * @param path the path of user preference
	 * @param defaultValue default value if there is no value stored corresponding to the path supplied.
	 * @param request http request object
	 * @return user preference for a given path. The value returned will be a date value which satisfies the supplied path.
	 * @throws Exception
	 */
	public static Date getDateValue(String path, Date defaultValue, javax.servlet.http.HttpServletRequest request) throws Exception{
		UserPreferences userPreferences = getUserPreferences(request);
		return userPreferences.getDateValue(path, defaultValue);
	}
	
	/**
	 * Get user preference for a given path. The value returned will be a int value which satisfies the supplied path.
	 * 
	 * @param path the path of user preference
	 * @param defaultValue default value if there is no value stored corresponding to the path supplied.
	 * @param request http request object
	 * @return user preference for a given path. The value returned will be a int value which satisfies the supplied path.
	 * @throws Exception
	 */
	public static int getIntValue(String path, int defaultValue, javax.servlet.http.HttpServletRequest request) throws Exception{
		UserPreferences userPreferences = getUserPreferences(request);
		return userPreferences.getIntValue(path, defaultValue);
	}
	
	/**
	 * Get user preference for a given path. The value returned will be a double value which satisfies the supplied path.
	 * 
	 * @param path the path of user preference
	 * @param defaultValue default value if there is no value stored corresponding to the path supplied.
	 * @param request http request object
	 * @return user preference for a given path. The value returned will be a double value which satisfies the supplied path.
	 * @throws Exception
	 */
	public static double getDoubleValue(String path, double defaultValue, javax.servlet.http.HttpServletRequest request) throws Exception{
		UserPreferences userPreferences = getUserPreferences(request);
		return userPreferences.getDoubleValue(path, defaultValue);
	}
	
	/**
	 * Get user preference for a given path. The value returned will be a long value which satisfies the supplied path.
	 * 
	 * @param path the path of user preference
	 * @param defaultValue default value if there is no value stored corresponding to the path supplied.
	 * @param request http request object
	 * @return user preference for a given path. The value returned will be a long value which satisfies the supplied path.
	 * @throws Exception
	 */
	public static long getLongValue(String path, long defaultValue, javax.servlet.http.HttpServletRequest request) throws Exception{
		UserPreferences userPreferences = getUserPreferences(request);	
		return userPreferences.getLongValue(path, defaultValue);
	}
	
	/**
	 * A method to set multiple user preferences at once
	 * 
	 * @param preferences A Map of key-value pairs correspondig to path-value for user preferences. For example "/Header/Collapsed"=> "true"
	 * @param request http request object
	 * @throws Exception
	 */
	public static void setUserPreferences(Map preferences, javax.servlet.http.HttpServletRequest request) throws Exception{
		// Writes go to the current user, taken from the request's user context, through
		// AdminService.
		ActorId actorid = HttpContext.getUserContext(request).getUser().getActorId();
		AdminService adminService = HttpContext.getAdminService(request);
		adminService.setUserPreferences(actorid, preferences);
	}
	
	/**
	 * A method to set a single user preference
	 * 
	 * @param actorId The actorId of which user preferences needs to be set	
	 * @param path path of the user preference to be set
	 * @param value value of the user preference to be set	
	 * @param request http request object
	 * @throws Exception
	 */
	public static void setUserPreferences(ActorId actorId, String path, String value, javax.servlet.http.HttpServletRequest request) throws Exception{
		AdminService adminService = HttpContext.getAdminService(request);
		adminService.setUserPreferences(actorId, path, value);
	}

	/**
	 * A method to set a single user preference for the current user
	 * 
	 * @param path path of the user preference to be set
	 * @param value value of the user preference to be set	
	 * @param request http request object
	 * @throws Exception
	 */
	public static void setUserPreferences(String path, String value, javax.servlet.http.HttpServletRequest request) throws Exception{
		// Same as the actor overload, but for the user in the request's user context.
		ActorId actorId = HttpContext.getUserContext(request).getUser().getActorId();
		setUserPreferences(actorId, path, value, request);
	}
	
	
	/**
	 * A method which constructs a script path from a preference path by replacing some characters
	 * @param preferencePath The preference path of which User preferences needs to be retrieved	
	 * @return the script path
	 */
	public static String constructScriptPath(String preferencePath){
		// Example: "/Home Page/Portlets/" becomes "__Home_Page__Portlets__", then
		// "Home_Page__Portlets__" once the leading "__" is removed. The "/" and " " patterns are
		// plain characters in regex syntax.
		String userPreferenceName = preferencePath.replaceAll("/", "__");
		userPreferenceName = userPreferenceName.replaceAll(" ", "_");

		//Remove __ added at the beginning
		if(userPreferenceName.startsWith("__")){
			// Because the string starts with "__", the first match is that leading pair.
			userPreferenceName = userPreferenceName.replaceFirst("__", "");
		}
			
		return userPreferenceName;
				
	}
	
	/**
	 * A method which constructs path from script path which reverses the character replacements done by constructScriptPath()
	 * @param scriptPath the script path
	 * @return the preference path
	 */
	public static String constructUserPreferencePath(String scriptPath){
		// "__" must be replaced before "_", or each pair would turn into two spaces. Example:
		// "Home_Page__Portlets__" becomes "Home Page/Portlets/", without the leading slash.
		// Underscores in the original path come back as spaces, so only paths without underscores
		// round-trip.
		String preferencePath = scriptPath.replaceAll("__", "/");
		preferencePath = preferencePath.replaceAll("_", " ");
		
		return preferencePath;
		
	}
			
}
