package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.aurora.webapp.taglib.aurora.JSEncode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * RenderScriptVariablesTag is responsible for rendering all of the javascript
 * variables collected for the current request.
 * 
 * The variables are read with RenderScriptVariablesUtil.getScriptVariables(request)
 * and rendered as the javascript objects messages, registryEntries, userPreferences,
 * pageState, onLoadNotifications and currency. Once rendered, the variables of the
 * request are cleared.
 * 
 * An example of setting up a page state value
 *
 * Map<String, Map<String, String>> javascriptVariables = RenderScriptVariablesUtil.getScriptVariables(request);
 * Map<String, String> pageState = javascriptVariables.get("pageState");
 * pageState.put("popupWindowState", "REPLACED");
 * 
 */
public class RenderScriptVariablesTag extends BaseHtmlTag {


    /**
     * Renders a javascript variable in the requested structure order.
     * 
     * @param objectName - the name fo the javascript variable being used to hold this group of variables
     * @param objectValues - a map containing key/value pairs the values for the javascript object entries
     * @param encoder - the controller for how html strings are encoded
     * @param buffer - the javascript output buffer
     */
    protected void renderScriptVariableObject(String objectName, Map<String, String> objectValues, JSEncode encoder, StringBuilder buffer) {
    	// js object declaration
        buffer.append("var");  //$NON-NLS-1$
        buffer.append(" ");  //$NON-NLS-1$
        buffer.append(objectName);
        buffer.append(" ");  //$NON-NLS-1$
        buffer.append("=");  //$NON-NLS-1$
        buffer.append("\n"); //$NON-NLS-1$
        buffer.append("{");  //$NON-NLS-1$
        buffer.append("\n"); //$NON-NLS-1$

        // field declarations
        Iterator<String> itr = objectValues.keySet().iterator();
        String property = null;
        String value = null;
        while (itr.hasNext()) {
        	property = itr.next();
        	value = objectValues.get(property);
	        buffer.append("\t");  //$NON-NLS-1$
	        buffer.append(encoder.encode(property));
	        buffer.append(":");  //$NON-NLS-1$
	        buffer.append("\""); //$NON-NLS-1$
	        buffer.append(encoder.encode(value)); 
	        buffer.append("\""); //$NON-NLS-1$
	        if (itr.hasNext()) {
	        	buffer.append(",");  //$NON-NLS-1$
	        }
            buffer.append("\n"); //$NON-NLS-1$
        }
        
        // javascript object terminator
        buffer.append("}");  //$NON-NLS-1$
        buffer.append(";");  //$NON-NLS-1$
        buffer.append("\n"); //$NON-NLS-1$
    }
    
    
    /**
     * JSP Tag control method
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException {

    	/*
         * Each of the javascript objects are structured in the following fashion to aid in the segregation
         * of the varying types of objects.
         * 
         * // messages are used to provide internationalized strings for the application
         * var messages = 
         * { 
         * 	message_key:"value"
         * }
         * 
         * // registry entries are used to provide access to the registry values used by the client
         * var registryEntries= 
         * { 
         * 	registry entry key:"value"
         * }
         * 
         * // user preferences are used to provide data about which client preferences to use
         * var userPreferences= 
         * { 
         * 	user preference name:"value"
         * }
         * 
         * // page state values are used to help orient the javascript to the currently running scope and context
         * var pageState= 
         * { 
         * 	page state parameter:"value"
         * }
         * 
         * // onload notifications
         * var onLoadNotifications= 
         * { 
         * 	[notification key]:[function name to execute]
         * }
         * 
         * // currency data
         * var currency= 
         * { 
         * 	currency key:"value"
         * }
         * 
         */
    	
    	StringBuilder buffer = new StringBuilder();
    	JSEncode encoder = new JSEncode();
    	Map<String, Map<String, String>> javascriptVariables = 
    			RenderScriptVariablesUtil.getScriptVariables((HttpServletRequest) pageContext.getRequest());

        buffer.append("\n");  //$NON-NLS-1$
        buffer.append("<script language=\"Javascript\" type=\"text/javascript\">");  //$NON-NLS-1$
        buffer.append("\n");  //$NON-NLS-1$
        
        buffer.append("/* <![CDATA[ */");  //$NON-NLS-1$
        buffer.append("\n");  //$NON-NLS-1$
        
        Map<String, String> object = null;
        
        // write out the messages variable
        object = javascriptVariables.get("messages");
        if (object == null) {
        	object = new HashMap<String, String>();
        }
        renderScriptVariableObject("messages", object, encoder, buffer);
        
        // write out the registry entries variable
        object = javascriptVariables.get("registryEntries");
        if (object == null) {
        	object = new HashMap<String, String>();
        }
        renderScriptVariableObject("registryEntries", object, encoder, buffer);
        
        // write out the user preferences variable
        object = javascriptVariables.get("userPreferences");
        if (object == null) {
        	object = new HashMap<String, String>();
        }
        renderScriptVariableObject("userPreferences", object, encoder, buffer);
        
        // write out the page state variable
        object = javascriptVariables.get("pageState");
        if (object == null) {
        	object = new HashMap<String, String>();
        }
        renderScriptVariableObject("pageState", object, encoder, buffer);
        
        // write out the onLoadNotifications variable
        object = javascriptVariables.get("onLoadNotifications");
        if (object == null) {
        	object = new HashMap<String, String>();
        }
        renderScriptVariableObject("onLoadNotifications", object, encoder, buffer);
        
        // write out the currency variable
        object = javascriptVariables.get("currency");
        if (object == null) {
        	object = new HashMap<String, String>();
        }
        renderScriptVariableObject("currency", object, encoder, buffer);
        
        // clear the current js variables
        RenderScriptVariablesUtil.clearScriptVariables((HttpServletRequest) pageContext.getRequest());
        
        buffer.append("/* ]]> */");  //$NON-NLS-1$
        buffer.append("\n");  //$NON-NLS-1$
        buffer.append("</script>");  //$NON-NLS-1$
        buffer.append("\n");  //$NON-NLS-1$

        if (bodyContent != null) {
            String bodyStr = bodyContent.getString().trim();
            buffer.append(bodyStr);
        }
        JspWriter out = pageContext.getOut();
        try {
            out.print(buffer.toString());
            return EVAL_PAGE;
        }
        catch (IOException e) {
            throw new JspException("Exception in RenderJavascriptVariablesTag doEndTag():" + e.toString()); //$NON-NLS-1$
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
