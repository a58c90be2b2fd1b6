/*
 * Conditional tag that includes its body only in copy-from or associate mode, as decided by its
 * context attribute; a nested ActionContextTag also reads that attribute.
 */
package com.prilaro.apps.sosa.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class IsAssociateCopyFromTag extends TagSupport
{
	private String _context = "";

	public void setContext(String context)
	{
		_context = context;
	}

	public String getContext()
	{
		return _context;
	}

	public int doStartTag() throws JspException
	{
		if ( isAssociateCopyFromContextMode() )
			return EVAL_BODY_INCLUDE;
		return SKIP_BODY;
	}

	/**
	 * Returns true for "copy.select.source" in any letter case, or for any context ending in
	 * "associate" (a case-sensitive check); a null context gives false.
	 */
	public boolean isAssociateCopyFromContextMode()
	{
		if ( _context == null || 
				(!"copy.select.source".equalsIgnoreCase(_context) && !_context.endsWith("associate")) )
			return false;
		return true;
	}

	public void release()
	{
		_context = "";
		super.release();
	}
}
