package com.prilaro.apps.common.util;

import com.prilaro.aurora.webapp.taglib.aurora.JSEncode;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;

/**
 * Generates message strings
 */
public class MessageHelper
{

    /**
     * Creates a preamble to an error message which includes user info.
     * @param request  the current HTTP request
     * @return the message preamble
     */
    public static String construct(HttpServletRequest request)
    {
        return assemble(request).toString();
    }


    /**
     * Creates an error message which includes user info.
     * @param key      the message key used to generate an error message
     * @param request  the current HTTP request
     * @return the message preamble followed by the message
     */
    public static String construct(String key, HttpServletRequest request)
    {

        StringBuffer msg = assemble(request);
        String message = RequestUtil.getMessage(request, key);

        msg.append(message);

        return msg.toString();
    }


    /**
     * Creates an error message which includes user info.
     * @param key      the message key used to generate an error message
     * @param params   an optional array of parameters to display in the message
     * @param request  the current HTTP request
     * @return the message preamble followed by the message
     */
    public static String construct(String key, Object[] params, HttpServletRequest request)
    {

        StringBuffer msg = assemble(request);
        String message = RequestUtil.getMessage(request, key, params);

        msg.append(message);

        return msg.toString();
    }


    /**
     * Assembles user specific information which goes with the error message.
     * @param request the current HTTP request
     * @return the user info
     */
    private static StringBuffer assemble(HttpServletRequest request)
    {
        StringBuffer msg = new StringBuffer();

        msg.append("User: ");
        msg.append(HttpContext.getUserName(request));
        msg.append("\n");
        msg.append("Session Id: ");
        msg.append(request.getRequestedSessionId());
        msg.append("\n");
        msg.append("URL: ");
        ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
        msg.append(mapping.getPath());
        msg.append("?");
        msg.append(request.getQueryString());
        msg.append("\n");

        return msg;
    }
    
    /**
     * Generates a JS encoded String to be used as a confirmation prompt.
     * 
     * @param request the current HTTP request
     * @param confirmTextKey the key in message bundle of the confirm text string to format.
     * @param confirmTextParam the message key used to fetch the passed-in parameter confirmation text.
     * 
     * @return a JS conformation message string
     */
    public static String constructJSConfirmText(HttpServletRequest request, String confirmTextKey, String confirmTextParam) {
        JSEncode encoder = new JSEncode();
    
        // if we don't have a param, we can just retrieve the message and return it.
        if (confirmTextParam == null) {
          return encoder.encode(RequestUtil.getMessage(request, confirmTextKey));
        } else {
          // okay, only do this step if we have a parameter to append to our message
          Object[] param = new Object[1];
          param[0] = RequestUtil.getMessage(request, confirmTextParam);
        
          return encoder.encode(RequestUtil.getMessage(request, confirmTextKey, param));
        }
    }
}
