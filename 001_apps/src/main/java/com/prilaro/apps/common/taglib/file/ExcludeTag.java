/*
 * Nested exclusion entry for an enclosing AssociatedFileQueryTag that carries a content type set
 * from the page. When its start tag runs, it finds the nearest AssociatedFileQueryTag ancestor and
 * registers itself through addExcludeTag. makeClone returns a copy made by Object.clone. release
 * clears the content type before the TagSupport cleanup.
 */
package com.prilaro.apps.common.taglib.file;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ExcludeTag extends TagSupport implements Cloneable
{
	/**
	 * Member variables
	 */

	private String contentType;
		
	/**
	 * Construct an instance of the ExcludeTag
	 */

	public ExcludeTag( ) 
	{
		super( );
	} // constructor()

	/**
	 * makeClone()
	 */

	public ExcludeTag makeClone()
	{
		try
		{
			// Object.clone copies fields shallowly, so the copy shares the parent reference and
			// content type string with this tag.
			return (ExcludeTag)this.clone();
		}
		catch(CloneNotSupportedException notBloodyLikely)
		{
			// Cannot occur because the class implements Cloneable; the null return only satisfies
			// the checked exception.
			return null;
		}
	}


	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag( ) throws JspException 
	{
		// --------------------------------------------------------------
		// Find the enclosing AssociatedFileQueryTag
		// --------------------------------------------------------------

		AssociatedFileQueryTag parentTag =
			(AssociatedFileQueryTag)findAncestorWithClass( this, AssociatedFileQueryTag.class );
		if ( parentTag == null ) 
		{
			// Used outside an AssociatedFileQueryTag, the tag fails the page instead of being
			// ignored.
			throw new JspTagException( "No parent AssociatedFileQueryTag for ExcludeTag" );
		}

		// --------------------------------------------------------------
		// Register this exclusion with the parent tag
		// --------------------------------------------------------------
		parentTag.addExcludeTag( this );
		// Registration happens even when no content type was set; TagSupport returns SKIP_BODY, so
		// any body is not evaluated.
		return super.doStartTag( );
	} // doStartTag( )


	/**
	 * Accessor methods
	 */

	public String getContentType( ) 
	{
		return contentType;
	} // getContentType( )
	
	public void setContentType( String contentType )
	{
		this.contentType = contentType;
	} // setContentType( )

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release()
	{   
	    contentType = null;
		super.release( );

	} // release( )

} // ExcludeTag
