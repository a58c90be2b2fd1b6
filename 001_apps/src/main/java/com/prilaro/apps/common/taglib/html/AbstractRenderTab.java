/*
 * Renders a tab as a JSP body tag. The body is buffered, and at the end the subclass writes its
 * anchor link into a buffer. The trimmed body text follows the link, and the whole string is
 * printed to the page writer.
 */
package com.prilaro.apps.common.taglib.html;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public abstract class AbstractRenderTab extends BaseHtmlTag {

	protected String _name = null;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public int doStartTag() throws JspException {
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		StringBuffer buffer = new StringBuffer();
		try {
			// Any exception from the subclass hook is wrapped in a JspException before anything is
			// printed, so a failed link writes nothing to the page.
			prepareTabAnchorLink(buffer);
		}
		catch (Exception ex) {
			throw new JspException(ex);
		}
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

	public abstract void prepareTabAnchorLink(StringBuffer buffer) throws Exception;

	public void release() {
		_name = null;
		super.release();
	}
}
