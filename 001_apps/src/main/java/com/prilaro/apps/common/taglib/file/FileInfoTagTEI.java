/*
 * Tells the JSP translator which scripting variable the file info tag exposes. isValid accepts
 * every attribute set. When the tag has an id, getVariableInfo declares a new variable of that
 * name, typed ResourceSummary and visible from the start tag onward. Without an id it falls back
 * to the TagExtraInfo default.
 */
package com.prilaro.apps.common.taglib.file;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * FileInfoTagTEI
 *
 */
public class FileInfoTagTEI extends TagExtraInfo 
{
	/**
	 * @see javax.servlet.jsp.tagext.TagExtraInfo#isValid(javax.servlet.jsp.tagext.TagData)
	 */
	public boolean isValid(TagData data)
	{
		// No attribute check is made at translation time, so bad values only show up when the tag
		// runs.
		return true;
	}

	/**
	 * @see javax.servlet.jsp.tagext.TagExtraInfo#getVariableInfo(javax.servlet.jsp.tagext.TagData)
	 */
	public VariableInfo[ ] getVariableInfo(TagData data)
	{
		//--------------------------------------------------------------
		// Get the id
		//--------------------------------------------------------------
		String id = data.getId( );
		
		//--------------------------------------------------------------
		// If no id, no variable to declare
		//--------------------------------------------------------------
		if ( id == null )
		{
			// With no id there is no name to declare, so the base class default is returned.
			return super.getVariableInfo( data );
		}
		 
		//--------------------------------------------------------------
		// Return the variable information
		//--------------------------------------------------------------
		return new VariableInfo [ ] 
		{
			new VariableInfo( id
							, "com.prilaro.sdk.repository.ResourceSummary"
							, true
							, VariableInfo.AT_BEGIN )
		};
		
	} // getVariableInfo( )

} // FileInfoTagTEI
