/*
 * Writes an absolutely positioned span that wraps an anchor named by the tag's id, marking a spot
 * that a jump link can move focus to. The markup is built in one buffer and written with a
 * trailing newline, and an IOException is rethrown as a JspException.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.taglib.TagConstants;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.taglib.html.BaseHandlerTag;

/**
 * <p> A jump link target allows navigation to a particular
 * position on the screen when a subjacent anchor link (calling
 * .focus()) is triggered.
 * </p>
 *  
 *
 */
@SuppressWarnings("serial")
public class JumpLinkTargetTag extends BaseHandlerTag implements TagConstants
{
    public int doEndTag() throws JspException
    {
    	StringBuffer outBuffer = new StringBuffer();

    	outBuffer.append("<");
    	outBuffer.append("span ");
    	this.prepareAttribute(outBuffer, "style", "position:absolute;");
    	outBuffer.append(">");
    	outBuffer.append("<");
    	outBuffer.append("a ");
    	this.prepareAttribute(outBuffer, "name", id);
    	outBuffer.append(">");
    	// The non-breaking space gives the anchor content.
    	outBuffer.append("&nbsp;");
    	outBuffer.append("</a>");
    	outBuffer.append("</span>");
    	
        JspWriter writer = pageContext.getOut();
        
        try 
        {
            writer.println(outBuffer.toString());
        }
        catch (IOException e) 
        {
            throw new JspException("Exception in JumpLinkTargetTag doEndTag():" 
            		+ e.toString());
        }

        // After the markup is written, the return value comes from the base class's doEndTag.
        return super.doEndTag();
    }
}
