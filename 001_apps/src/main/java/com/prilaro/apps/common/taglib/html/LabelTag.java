/*
 * Resolves the key like the parent message tag and then formats a label through
 * "com.field.label.format". The label text is argument {0}, and {1} is the required indicator
 * message or an empty string. Unlike the parent, no encoding, filtering or quote handling is
 * applied.
 */
package com.prilaro.apps.common.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * This tag follows the structure of the message tag but will append a required indicator as needed. 
 *
 *
 */
@SuppressWarnings("serial")
public class LabelTag extends I18NCustomMessageTag
{
	private boolean _required  = false;
		
	public boolean getRequired()
	{
		return _required;
	}

	public void setRequired(boolean required)
	{
		this._required = required;
	}	
	
	/**
	 * Look up and render the specified message, with substitution parameters if requested.
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doStartTag() throws JspException
	{
		TagUtils oTagUtils = TagUtils.getInstance();
		
		String key = this.key;
		if (key == null)
		{
			Object value = oTagUtils.lookup(pageContext, name, property, scope);
			if ((value != null) && !(value instanceof String))
			{
				JspException jspexception = new JspException(messages.getMessage("message.property", key));
				oTagUtils.saveException(pageContext, jspexception);
				throw jspexception;
			}
			key = (String) value;
		}
		
		Object args[] = new Object[2];
		// The label text itself still receives the tag's five arguments; args holds only the two
		// values for the label format.
		String labelText = oTagUtils.message(pageContext, bundle, localeKey, key, new Object[]{arg0, arg1, arg2, arg3, arg4});
		
		args[0] = labelText;
		// When the field is not required, an empty string is passed so {1} renders nothing.
		args[1] = _required ? oTagUtils.message(pageContext, bundle, localeKey, "com.required.field.indicator", null) : "";	
		String message = oTagUtils.message(pageContext, bundle, localeKey, "com.field.label.format", args);
		
		// Only the formatted result is checked for null, so a missing label text is passed on to
		// the format as a null {0}.
		if (message == null)
		{
			JspException jspexception = new JspException(messages.getMessage("message.message", "\"" + key + "\""));
			oTagUtils.saveException(pageContext, jspexception);
			throw jspexception;
		}
		
		if (_label != null)
		{
			message = HtmlStringUtil.displayLabel(_label , _styleClass, message);
			oTagUtils.write(pageContext, message);
			return (EVAL_BODY_INCLUDE);
		}
		else
		{
			oTagUtils.write(pageContext, message);
			return (SKIP_BODY);
		}
	}

	public void release()
	{
		super.release();
		_required = false;
	}
}
