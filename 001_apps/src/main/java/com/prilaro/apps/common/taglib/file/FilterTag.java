package com.prilaro.apps.common.taglib.file;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Child of AssociatedFileQueryTag that adds one property filter (property op value) for the
 * objects of one association level; several may be nested and each registers on its own.
 * The parent checks the property and value when it builds the query.
 */
public class FilterTag extends TagSupport implements Cloneable {

	/**
	 * Constants
	 */
	public static final int LEVEL_NOT_SET = 9999;

	/**
	 * Member variables
	 */
	private String property;
	/**
	 * One of the relational operators; an unknown or missing one means the first operator.
	 */
	private String op;
	private String value;
	/**
	 * Stays LEVEL_NOT_SET (9999) unless the level attribute is given.
	 */
	private int level = LEVEL_NOT_SET;

	/**
	 * Construct an instance of the FilterTag
	 */
	public FilterTag() {
		super();
	}

	/**
	 * makeClone()
	 */

	public FilterTag makeClone()
	{
		try
		{
			// The class implements Cloneable, so this is a shallow field copy; the null branch
			// covers only the checked exception.
			return (FilterTag)this.clone();
		}
		catch(CloneNotSupportedException notBloodyLikely)
		{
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
			throw new JspTagException( "No parent AssociatedFileQueryTag for FilterTag" );
		}

		// --------------------------------------------------------------
		// Register this filter with the AssociatedFileQueryTag
		// --------------------------------------------------------------

		parentTag.addFilterTag(this);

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

	public String getOp()
	{
		return op;
	}

	public void setOp(String op)
	{
		this.op = op;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	/*
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release()
	{
		this.property = null;
		this.op = null;
		this.value = null;
		// Reset to the same default as the field initializer so a pooled handler starts clean.
		this.level = LEVEL_NOT_SET;

		super.release();
	}

}
