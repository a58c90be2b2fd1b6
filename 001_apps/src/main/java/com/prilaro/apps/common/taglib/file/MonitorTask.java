package com.prilaro.apps.common.taglib.file;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Collects information about a task into the pageContext. 
 */
public class MonitorTask extends TagSupport implements Tag 
{

	//--------------------------------------------------------------------
	// Constant Variables
	//--------------------------------------------------------------------

	private static final String STATE_START = "start";
	private static final String STATE_END   = "end";
	
	//--------------------------------------------------------------------
	// Member Variables
	//--------------------------------------------------------------------

	private String userDataName;
	private String taskName;
	private String listName;
	private String state;

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag( ) throws JspException 
	{
		HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest( );
		// Ensures an HTTP session exists; the returned session is not used here.
		httpRequest.getSession( true );

		// Try to get the array. If it doesnt exist initialize a store
		try
		{		
			ArrayList list = null;
			// The list lives in page scope under listName, so start and end tags for one task must
			// be on the same page; a non-list object under that name is caught below.
			list = (ArrayList)pageContext.getAttribute( getListName( ),
			                                             PageContext.PAGE_SCOPE );

			// If it does not exist, Initialize the array and set it in the page context
			if (list == null)
			{
				list = new ArrayList( );
				pageContext.setAttribute( getListName( ),
				                          list,
				                          PageContext.PAGE_SCOPE );
			}
			
			// Create a new TaskInfo object
			TaskInfo ti = new TaskInfo( getTaskName() );

			// Search for the same task info if it already exists
			int idx = list.indexOf( ti );
			// Tasks match by name through TaskInfo.equals, so a second tag with the same taskName
			// updates the existing entry instead of adding another.
			if ( idx != -1 )
			{
				ti = (TaskInfo)list.get( idx );
			}
			else // Add it to the list
			{
				list.add( ti );
			}

			// Set the start/end time according to the state
			if ( getState( ) == null || getState( ).equals( STATE_START ) )
			{
				ti.setTaskStart( System.currentTimeMillis( ) );
			}
			else
			{
				// Any state other than "start" records the end time.
				ti.setTaskEnd( System.currentTimeMillis( ) );
			}
			
			// Set the user data
			if ( getUserDataName( ) != null && getUserDataName( ).trim( ).length( ) > 0 )
			{
				// A blank or whitespace-only userDataName leaves the user data unchanged; a name
				// with no page attribute stores null.
				Object obj = pageContext.getAttribute( getUserDataName( ),
				                                       PageContext.PAGE_SCOPE );
			 	ti.setUserData( obj );
			}
		}
		catch( Exception e )
		{
			// Errors are printed and swallowed, so tracking never stops the page from rendering.
			e.printStackTrace( );
		}
	  	return super.doStartTag( );
	} // doStartTag( )
	

	/**
	 * Accessor methods
	 */
	private String getListName( )
	{
		return listName;
	} // getListName( )


	public void setListName( String listName )
	{
		this.listName = listName;
	} // setListName( )

	
	private String getTaskName( )
	{
		return taskName;
	} // getTaskName( )


	public void setTaskName( String taskName )
	{
		this.taskName = taskName;
	} // setTaskName( )

	
	private String getState( )
	{
		return state;
	} // getState( )


	public void setState( String state )
	{
		this.state = state;
	} // setState( )

	
	private String getUserDataName( )
	{
		return userDataName;
	} // getUserDataName( )


	public void setUserDataName( String userDataName )
	{
		this.userDataName = userDataName;
	} // setUserDataName( )

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release()
	{   
	    // --------------------------------------------------------------
	    // Call our state initialization method
	    // --------------------------------------------------------------
	    initState( );
	    
	    // --------------------------------------------------------------
    	// Call our superclass
	    // --------------------------------------------------------------
	    super.release( );
	} // release( )


	/**
	 * Initialize all state. Called by release( ) 	
	 */

	protected void initState( )
	{
		// Defaults after release: empty names and the "start" state.
		listName = "";
		taskName = "";
		userDataName = "";
		state = STATE_START;
	} // initState( )

} // MonitorTask
