/*
 * Buffers the tag body and, at the end, prints it trimmed to the page. It also offers a helper
 * that looks up a message from the request by key. That helper returns an empty string when the
 * key fails StringUtil.isGood, so subclasses can pass unset keys without a lookup.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BasePropertyTag extends BaseHtmlTag {
    
    protected String _name = null;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public int doStartTag() throws JspException {
        // Asking for a buffered body makes the container collect the body into bodyContent, which
        // doEndTag reads instead of letting the body go straight to the output.
        return BodyTagSupport.EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        StringBuffer buffer = new StringBuffer();
        // bodyContent stays null when the tag has no body, and then an empty string is printed.
        if (bodyContent != null) {
            buffer.append(bodyContent.getString().trim());
        }
        JspWriter out = pageContext.getOut();
        try {
            out.print(buffer.toString());
        }
        catch (IOException e) {
            throw new JspException("Exception in RowTag doEndTag():" + e.toString());
        }
        return BodyTagSupport.EVAL_PAGE;       
    }
    
    /**
     * The name is cleared after the parent's release so a reused handler does not carry it into
     * its next use.
     */
    public void release() {
       super.release();
       _name = null;
    }
    
    protected String getMessage(String key) {
        if(!StringUtil.isGood(key)) {
            return "";
        }
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest(); 
        return RequestUtil.getMessage(request, key);
    }
}
