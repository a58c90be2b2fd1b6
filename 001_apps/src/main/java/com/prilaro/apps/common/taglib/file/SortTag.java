/*
 * Nested sort entry for an enclosing AssociatedFileQueryTag, holding a property name, a level and
 * an ascending flag. When its start tag runs, it finds the nearest AssociatedFileQueryTag
 * ancestor, failing if there is none. It registers itself through addSortTag only when a property
 * was given. makeClone returns a shallow Object.clone copy. release restores the property to null,
 * the level to LEVEL_NOT_SET and the order to ascending.
 */
package com.prilaro.apps.common.taglib.file;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class SortTag extends TagSupport implements Cloneable {
	
	/**
	 * Constants
	 */
	public static final int LEVEL_NOT_SET = 9999;
	
	/**
	 * Member variables
	 */
	private String property;
	/**
	 * Holds LEVEL_NOT_SET until the page supplies a level; release puts it back.
	 */
	private int level = LEVEL_NOT_SET;
	private boolean orderAscending = true;
	
	/**
	 * Construct an instance of the SortTag
	 */
	public SortTag() {
		super();
	}
	
	/**
     * makeClone()
     */

	public SortTag makeClone()
	{
		try
		{
			return (SortTag)this.clone();
		}
		catch(CloneNotSupportedException notBloodyLikely)
		{
			// Cannot occur because the class implements Cloneable; the null return only satisfies
			// the checked exception.
			return null;
		}
	}
	
	/*
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException
	{
		AssociatedFileQueryTag parentTag =
			(AssociatedFileQueryTag) findAncestorWithClass( this,AssociatedFileQueryTag.class);
		if ( parentTag == null ) 
		{
			// Used outside an AssociatedFileQueryTag, the tag fails the page instead of being
			// ignored.
			throw new JspTagException( "No parent AssociatedFileQueryTag for SortTag" );
		}
		
		// --------------------------------------------------------------
		// Register this sort with the AssociatedFileQueryTag
		// --------------------------------------------------------------
		
		if ( property != null ) parentTag.addSortTag(this);
			
		// A sort with no property is never registered; TagSupport returns SKIP_BODY either way.
		return super.doStartTag();
	}
	
	/**
	 * Accessor methods
	 */
	public String getProperty()
	{
		return property;
	}
	
	public void setProperty(String property)
	{
		this.property = property;
	}
	
	public int getLevel()
	{
		return level;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public boolean getOrderAscending()
	{
		return orderAscending;
	}
	
	public void setOrderAscending(boolean orderAscending)
	{
		this.orderAscending = orderAscending;
	}
		
	/*
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release()
	{
		this.property = null;
		this.level = LEVEL_NOT_SET;
		this.orderAscending = true;
		
		super.release();
	}


}
