/*
 * Writes a placeholder span for a computed field when the tag ends: the span carries an id built
 * from the form's content type, resource and property type ids, a localized title and a localized
 * processing message, and any trimmed body content follows the span. The form found under name
 * must implement IComputedPropertyTagSupport.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Renders a computed dda field's necessary html
 */
public class RenderComputedPropertyTag extends BasePropertyTag {
	@Override
	public int doEndTag() throws JspException {
		final StringBuffer buffer = new StringBuffer();
		final IComputedPropertyTagSupport actionForm = 
			(IComputedPropertyTagSupport)getActionFormByName
				(getName());

		/*
		 * Build the HTML
		 */
		// start field tag
		buffer.append("<");
		buffer.append("span");
		
		// These base classes are always present; a styleClass accepted by StringUtil.isGood, such
		// as wide, is appended to give computed text wide.
		String styleClass = "computed text";
		
		if (StringUtil.isGood(getStyleClass()))
		{
			styleClass += " " + getStyleClass();
		}

		// write the class attribute
		buffer.append(prepareAttribute("class", styleClass));
		
		// write the id attribute
		StringBuffer idValue = new StringBuffer();
		
		idValue.append(actionForm.getContentTypeId());
		idValue.append(":");
		idValue.append(actionForm.getResourceId());
		idValue.append(":");
		idValue.append(actionForm.getPropertyTypeId());
		idValue.append(".");
		// For content type 12, resource 345 and property type 6 this gives computed_field_12:345:6
		// followed by a dot and the current time in milliseconds, so repeated renders of one field
		// get different ids.
		idValue.append(System.currentTimeMillis());
		
		buffer.append(prepareAttribute("id", 
			"computed_field_" + idValue.toString()));

		// write the title attribute		
		String title = 
			RequestUtil.getMessage((HttpServletRequest) pageContext.getRequest(), 
				"com.dda.computed.field.title");
		
		buffer.append(prepareAttribute("title", title));

		// end element
		buffer.append(">");

		String processingMessage = RequestUtil.getMessage
		((HttpServletRequest) pageContext.getRequest(),
		"com.label.processing.computation"); 

		buffer.append(processingMessage);        

		// end field tag
		buffer.append("</span>");
		
		// element body
		if (bodyContent != null) {
			// The body is placed after the closing span, not inside it.
			buffer.append(bodyContent.getString().trim());
		}
		
		// write buffer to output stream
		JspWriter writer = pageContext.getOut();
		
		try {
			writer.print(buffer.toString());
				return EVAL_PAGE;
		} 
		
		catch (IOException e) {
			// An output failure is reported as a JspException carrying the IOException's text.
			throw new JspException
				("Exception in RenderComputedPropertyTag doEndTag():" + e.toString());
		}
	}
	
	@Override
	public void release() {
		super.release();
	}
}
