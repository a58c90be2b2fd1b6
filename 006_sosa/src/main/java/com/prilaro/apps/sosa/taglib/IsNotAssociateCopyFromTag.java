/*
 * Inverse of IsAssociateCopyFromTag: the body is included only when the inherited context check
 * returns false.
 */
package com.prilaro.apps.sosa.taglib;

import javax.servlet.jsp.JspException;

public class IsNotAssociateCopyFromTag extends IsAssociateCopyFromTag
{
	public int doStartTag() throws JspException
	{
		if ( super.isAssociateCopyFromContextMode() )
			return SKIP_BODY;
		return EVAL_BODY_INCLUDE;
	}

	public void release()
	{
		super.release();
	}
}
