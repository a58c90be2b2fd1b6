package com.prilaro.apps.common.util;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.singlesignon.SingleSignonUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * TargetUrl provides means to save and restore "Target" URL in a cookie.
 * 
 * <p>It's used for implementation of "Remember URL" feature.
 * <br>URL includes path and query parameters.
 * 
 * <p>It also supports loosely coupled operations to preserve "Target" URL while redirecting with single sign-on.
 * 
 */
public class TargetUrl
{
    protected static final String TARGET_URL_KEY = "opTargetUrl";
    protected static final String TARGET_QUERY_KEY = "opTargetQueryParams";

    protected final static String REQUEST_USERNAME = "username";
    protected final static String REQUEST_PASSWORD = "password";

    /**
     * Saves current URL as "Target" in a cookie to be restored after successful login.
     * 
     * <p>Note that if URL parameter 'actionContext' is present,
     * this method will skip saving the current URL preserving initial one.
     * 
     * @param request HTTP request
     * @param response HTTP response
     */
    public static void save(
        HttpServletRequest request, HttpServletResponse response)
    {
        // When actionContext is present the method returns before writing anything, so cookies
        // from an earlier save are kept and the first target survives.
        String actionContext = RequestUtil.getValue(request, "actionContext");
        if (StringUtil.isGood(actionContext))
        {
            // if action context is specified, then skip calculation of the original URL
            return;
        }

        // retrieve from request directly
        String url = request.getRequestURL().toString();

        // Cookie lifetime is 60 * 60 = 3600 seconds, one hour.
        CookieUtil.saveCookie(TARGET_URL_KEY, url, request, response, 60 * 60);

        //get original requested parameter strings and save
        String queryString = request.getQueryString();
        if (StringUtil.isGood(queryString))
        {
            //mainContentOnly is a REST API call parameter added when isRestApiEnabled is set to true for an object.
            queryString = queryString.replaceFirst("mainContentOnly=true", "");
            // replaceFirst takes a regular expression; this pattern has no special characters, so
            // it matches literally, and only the first occurrence is removed.
            CookieUtil.saveCookie(TARGET_QUERY_KEY, queryString, request, response, 60 * 60);
        }

        // SPECIAL CASE for single sign-on redirection
        // store persistently until user has logged in and redirected
        if (isSingleSignonEnabled())
        {
            // With single sign-on the target is also kept on the request, because cookies may be
            // unavailable; get() reads these attributes when the cookie is empty. queryString may
            // be null here.
            request.setAttribute(TARGET_URL_KEY, url);
            request.setAttribute(TARGET_QUERY_KEY, queryString);
        }
    }

    /**
     * Gets original URL from a cookie.
     * Note that cookie is removed "on-read".
     * 
     * @param request HTTP request
     * @param response HTTP response
     * 
     * @return URL string
     */
    public static String get(
        HttpServletRequest request, HttpServletResponse response)
    {
        // get target URL from cookie or non-persistent location like 'request'
        String url = CookieUtil.getFreshestCookie(TARGET_URL_KEY, request);
        // Both cookies are read before they are cleared below; the request fallback is used only
        // when the URL cookie gave nothing.
        String queryString = CookieUtil.getFreshestCookie(TARGET_QUERY_KEY, request);

        // ATTENTION: cookies may be disabled so they will fail to retrieve URL
        // in that case retrieve URL from request directly - this is the case for single sign-on redirection
        if (isSingleSignonEnabled() && !StringUtil.isGood(url))
        {
            // The attributes may be absent, leaving url and queryString null.
            url = (String)request.getAttribute(TARGET_URL_KEY);
            queryString = (String)request.getAttribute(TARGET_QUERY_KEY);

            // once done with one-time method - clean up values from request
            request.removeAttribute(TARGET_URL_KEY);
            request.removeAttribute(TARGET_QUERY_KEY);
        }

        if (StringUtil.isGood(queryString))
        {
            url = url + "?" + queryString;
        }

        // remove the cookie, we are the only consumer of it.
        CookieUtil.saveCookie(TARGET_URL_KEY, "", request, response, 0);
        // Both cookies are written empty with max age 0 on every read, so a second call finds
        // nothing in cookies.
        CookieUtil.saveCookie(TARGET_QUERY_KEY, "", request, response, 0);

        // May be null when neither a cookie nor a request attribute held a URL.
        return url;
    }

    /**
     * Verifies if single sign-on (SSO) is enabled in Registry.
     * 
     * @return <code>true</code> if SSO is enabled
     */
    public static boolean isSingleSignonEnabled()
    {
        // make sure that application id is initialized
        AppEnv.setup();

        // setup() runs first so the application id can be initialized; if it is still null, SSO is
        // reported as disabled.
        if (AbstractAction.applicationId == null)
        {
            // app. ID is not initialized
            return false;
        }

        return SingleSignonUtil.isEnabled(AbstractAction.applicationId);
    }
}
