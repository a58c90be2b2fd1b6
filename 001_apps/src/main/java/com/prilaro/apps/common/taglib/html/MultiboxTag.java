package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.StringUtil;

/**
 * <p> This class descends from the Struts multibox tag, adding
 * optional fullpath and resourcename attributes. 
 * </p>
 *
 */
public class MultiboxTag extends org.apache.struts.taglib.html.MultiboxTag
{
	private String _fullpath = "";
	private String _resourcename = "";
	
    /**
     * {@inheritDoc}
     */
	protected void prepareOtherAttributes(StringBuffer handlers)
	{
		// Each attribute is written only when non-empty, so the defaults add nothing to the
		// element.
		if (StringUtil.isGood(_fullpath))
		{
			prepareAttribute(handlers, "fullpath", _fullpath);
		}
		
		if (StringUtil.isGood(_resourcename))
		{
			prepareAttribute(handlers, "resourcename", _resourcename);
		}
	}
	
	public void setFullpath(String fullpath)
	{
		_fullpath = fullpath;
	}

	public void setResourcename(String resourcename)
	{
		_resourcename = resourcename;
	}

	/**
	 * {@inheritDoc}
	 */
	public void release()
	{
		// Own fields are reset before super.release() so a pooled instance writes neither
		// attribute until it is set again.
		_fullpath = "";
		_resourcename = "";
		
		super.release();
	}
}
