package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * <p>
 * Include the designated JavaScript code once per request.  The 
 * "src" or "uid" parameter is required to uniquely differentiate
 * the request/js pairs.
 * </p>
 * 
 */
public class IncludeScriptOnceTag extends BaseHtmlTag
{
	/**
	 * The request attribute key is this prefix followed by src, or by uid when src is empty.
	 */
	private static final String REQUEST_ATTRIBUTE_INCLUDE_ONCE_PREFIX = "INCLUDE_ONCE_";
	
	/**
     * The JavaScript resource URL.
     */
    private String src = null;

    /**
     * The script language type.
     */
    private String type = null;
    
    /**
     * The JavaScript resource unique id, to be used if the src does not apply.
     */
    private String uid = null;
    
    /**
     * {@inheritDoc}
     */
	public int doEndTag() throws JspException
	{
		// Checked on every call, including when the script was already included earlier in the
		// request.
		if(!StringUtil.isGood(getSrc()) &&
				!StringUtil.isGood(getUid()))
		{
			throw new JspException("IncludeScriptOnceTag requires either a " +
                    "'src' or 'uid' attribute value.");
		}

        /**
         * This unique key allows this HTML inclusion to occur only
         * once by setting a request variable.  If that request variable
         * exists, it was already added to the response and should not
         * be rendered again.
         */
		String uniqueRequestVariable = REQUEST_ATTRIBUTE_INCLUDE_ONCE_PREFIX +
		     (StringUtil.isGood(getSrc()) ? 
		    		 getSrc() : 
		    		 getUid());
		// The guard is request-scoped. It spans every tag in one request and starts over on the
		// next request.
		Object obj = pageContext.getRequest().getAttribute(uniqueRequestVariable);
		
		if(obj == null)
		{		
			// type is required only when the script is actually rendered. A repeat inclusion skips
			// this check.
			StringBuffer buffer = new StringBuffer();
			buffer.append("<script");
	
			// type
			if (!StringUtil.isGood(getType()))
			{
				throw new JspException("IncludeScriptOnceTag requires a " +
					"non-null, non-empty 'type' attribute value.");
			}
	
			prepareAttribute(buffer, "type", getType());
	
			if(StringUtil.isGood(getSrc()))
			{
				prepareAttribute(buffer, "src", getSrc());
			}
	
			buffer.append(">");
			
			// anything in the body?
			if (bodyContent != null)
			{		
				buffer.append(bodyContent.getString().trim());
			}
			
			// The body text is written inside the element, before </script>.
			buffer.append("</script>");	
	
			JspWriter writer = pageContext.getOut();
	
			// If printing fails the attribute is never set, so a later tag in the same request
			// will try again.
			try
			{
				writer.print(buffer.toString());
			}
			catch (IOException e)
			{
				throw new JspException("Exception in RenderComputedPropertyTag doEndTag():" + e.toString());
			}
			
			// This now indicates that the script file has been included and need not happen 
			// any further on the current request.
			pageContext.getRequest().setAttribute(uniqueRequestVariable, uniqueRequestVariable);
		}
		
		// The rest of the page is always evaluated, whether or not anything was written.
		return EVAL_PAGE;
	}
	
    /**
     * {@inheritDoc}
     */
	public void release()
	{
        src = null;
	    type = null;
	    uid = null;

		// Own fields are cleared before super.release() so a pooled instance starts with no src,
		// type or uid.
		super.release();
	}

    public String getSrc()
    {
        return src;
    }

    public void setSrc(String src)
    {
        this.src = src;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }	
}
