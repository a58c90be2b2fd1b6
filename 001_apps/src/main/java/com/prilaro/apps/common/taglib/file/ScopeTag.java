/*
 * Nested scope entry for an enclosing AssociatedFileQueryTag, holding a directory and whether its
 * subfolders are included. When its start tag runs, it finds the nearest AssociatedFileQueryTag
 * ancestor, failing if there is none. It hands itself to setScopeTag only when a directory was
 * given. makeClone returns a shallow Object.clone copy, and release restores both fields to their
 * defaults.
 */
package com.prilaro.apps.common.taglib.file;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ScopeTag extends TagSupport implements Cloneable
{
	/*
	 * Member variables
	 */
	private String directory;
	/**
	 * Subfolders are included unless the page turns this off; release puts it back to true.
	 */
	private boolean includeSubFolders = true;
	
	/**
	 * Construct an instance of the ScopeTag
	 */
	public ScopeTag() {
		super();
	}
	
	/**
	 *  makeClone()
     */

	public ScopeTag makeClone()
	{
		try
		{
			return (ScopeTag)this.clone();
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
			throw new JspTagException( "No parent AssociatedFileQueryTag for ScopeTag" );
		}
		
		// --------------------------------------------------------------
		// Give the AssociatedFileQueryTag a chance
		// to set its scope
		// --------------------------------------------------------------
		
		if ( directory != null ) parentTag.setScopeTag(this);
			
		// Without a directory the parent's scope is left alone; TagSupport returns SKIP_BODY
		// either way.
		return super.doStartTag();
	}
	
	/**
	 * Accessor methods
	 */
	
	public String getDirectory()
	{
		return directory;
	}
	
	public boolean getIncludeSubFolders()
	{
		return includeSubFolders;
	}
	
	public void setDirectory(String directory)
	{
		this.directory = directory;
	}
	
	public void setIncludeSubFolders(boolean includeSubFolders)
	{
		this.includeSubFolders = includeSubFolders;
	}
	
	/*
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release()
	{
		this.directory = null;
		this.includeSubFolders = true;
		
		super.release();
	}

}
