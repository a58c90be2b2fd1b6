/*
 * Turns a boolean flag into a localized label by choosing one of two message keys and resolving it
 * for the request.
 */
package com.prilaro.apps.common.util;

import javax.servlet.http.HttpServletRequest;

public class ApplicationLabelUtil 
{
    public static String getStatus(boolean status, HttpServletRequest request)
    {
        String key = "";
        
        // True picks the enabled key and false picks the disabled key.
        if (status)
            key="com.message.enabled";
        else
            key="com.message.disabled";
        
        return RequestUtil.getMessage(request, key);
    }
    
    public static String getVisibleStatus(boolean status, HttpServletRequest request)
    {
        String key = "";
        
        // True picks the visible key and false picks the hidden key.
        if (status)
            key="com.label.visible";
        else
            key="com.label.hidden";
        
        return RequestUtil.getMessage(request, key);
    }
    
}
