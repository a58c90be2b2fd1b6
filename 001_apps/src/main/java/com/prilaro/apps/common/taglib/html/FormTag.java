package com.prilaro.apps.common.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * Simple extension of the Struts FormTag that can optionally skip rendering the HTML form
 * and its body entirely.
 */

public class FormTag extends org.apache.struts.taglib.html.FormTag {

    private boolean _hidden = false;
    
    protected String _scope = null;

    public String getScope() {
        return _scope;
    }  
    
    public void setScope(String scope) {
        _scope = scope;
    }
    
    /**
     * Process the start of this tag.
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {
        // A hidden form renders neither the form element nor its body.
        if (_hidden){
            return SKIP_BODY;
        }
        return super.doStartTag();
    }

    /**
     * Process the end of this tag.
     * @exception JspException if a JSP exception has occurred
     */
    public int doEndTag() throws JspException {
        if (_hidden){
            // Writes nothing, so no closing form tag appears when the form is hidden.
            TagUtils.getInstance().write(pageContext, "");
            return EVAL_PAGE;
        }
        return super.doEndTag();
    }
        
    public void setHidden(boolean hidden) {
        _hidden = hidden;
    }
    
    public void release() {
    	// Resets hidden so a reused tag instance renders its form again.
    	_hidden = false;
    	_scope = null;
    	super.release();
    }
}
