/*
 * Sends redirects and records each target URL in a cookie that the next page can read.
 */
package com.prilaro.apps.common.util;

import java.io.IOException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponseUtil 
{
	
	/**
	 * Redirects to the provided URL, also storing it in a short-lived cookie as the last used redirect.
	 */
	
	public static void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url) 
										       throws 
										          IOException
	{
		if( "true".equals(request.getParameter("mainContentOnly")) )
		{
			// A URL that already has a query gets "&", otherwise "?"; for example, /a?x=1 becomes
			// /a?x=1&mainContentOnly=true.
			url += url.contains("?") ? "&" : "?";
			url += "mainContentOnly=true";				
		}
		addRedirectCookie(request, response,  url);
	    response.sendRedirect(url);
	}
	
	public static void addRedirectCookie(HttpServletRequest request, HttpServletResponse response, String url) throws IOException 
	{
		Cookie cookie = new Cookie("responseURL", url);
		// The cookie expires ten seconds after it is set.
		cookie.setMaxAge(10);
		response.addCookie(cookie);
	}

}
