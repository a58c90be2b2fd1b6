package com.prilaro.apps.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Saves and reads cookies of the application. A browser may send several cookies of one name
 * (for instance set under different paths), so each saved value carries the time it was saved,
 * and the freshest one is read back. Values are URL encoded, so URLs and query strings can be
 * stored as they are.
 */
public class CookieUtil
{
    private static final String ENCODING = "UTF-8";

    /** Separates the save time from the value in the stored cookie value. */
    private static final char TIME_SEPARATOR = '.';

    /**
     * Adds a cookie to the response, for the application's context path.
     *
     * @param name cookie name
     * @param value value to store; an empty value with a max age of 0 removes the cookie
     * @param request HTTP request, used for the context path and whether the connection is secure
     * @param response HTTP response the cookie is added to
     * @param maxAge lifetime in seconds; 0 deletes the cookie, a negative value keeps it for the
     *        browser session
     */
    public static void saveCookie(String name, String value, HttpServletRequest request,
        HttpServletResponse response, int maxAge)
    {
        String stored = "";
        if (StringUtil.isGood(value))
        {
            stored = System.currentTimeMillis() + String.valueOf(TIME_SEPARATOR) + encode(value);
        }

        Cookie cookie = new Cookie(name, stored);
        cookie.setMaxAge(maxAge);
        String path = request.getContextPath();
        cookie.setPath(StringUtil.isGood(path) ? path : "/");
        cookie.setSecure(request.isSecure());
        response.addCookie(cookie);
    }

    /**
     * Returns the value of the most recently saved cookie of the given name sent with the
     * request, or null if the request has no such cookie with a value.
     *
     * @param name cookie name
     * @param request HTTP request
     * @return the decoded value, or null
     */
    public static String getFreshestCookie(String name, HttpServletRequest request)
    {
        Cookie[] cookies = request.getCookies();
        if (cookies == null)
        {
            return null;
        }

        String freshest = null;
        long freshestTime = Long.MIN_VALUE;
        for (int i = 0; i < cookies.length; i++)
        {
            Cookie cookie = cookies[i];
            if (!name.equals(cookie.getName()) || !StringUtil.isGood(cookie.getValue()))
            {
                continue;
            }

            String stored = cookie.getValue();
            int separator = stored.indexOf(TIME_SEPARATOR);
            long time;
            String value;
            try
            {
                time = Long.parseLong(stored.substring(0, separator));
                value = decode(stored.substring(separator + 1));
            }
            catch (RuntimeException e)
            {
                // Not written by saveCookie (no save time): oldest of all, taken as it is.
                time = Long.MIN_VALUE;
                value = stored;
            }

            if (freshest == null || time > freshestTime)
            {
                freshest = value;
                freshestTime = time;
            }
        }
        return freshest;
    }

    private static String encode(String value)
    {
        try
        {
            return URLEncoder.encode(value, ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value)
    {
        try
        {
            return URLDecoder.decode(value, ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
