package com.prilaro.apps.common.taglib.file;

import java.util.Date;

/**
 * Information about a Task. This object is not meant
 * to be used by client applications.  Information contained
 * includes: Task name, start and stop times
 */
public class TaskInfo 
{
	//--------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------
	/**
	 * No data available for a start or end time
	 */
	public static final int NO_DATA = -1;
	
	//--------------------------------------------------------------------
	// Member Variables
	//--------------------------------------------------------------------
	/**
	 * Task name. Used to identify task.
	 */
	private String taskName;
	/**
	 * NO_DATA (-1) marks a time not yet recorded.
	 */
	private long start = NO_DATA;
	private long end = NO_DATA;
	private Object userData;
	
	public TaskInfo( String taskName )
	{
		this.taskName = taskName;
	} // constructor()


	public void setTaskName( String taskName )
	{
		this.taskName = taskName;
	} // setTaskName()
	
	public String getTaskName( )
	{
		return this.taskName;
	} // getTaskName()


	public void setTaskStart( long start )
	{
		this.start = start;
	} // setTaskStart()
	
	public long getTaskStart( )
	{
		return this.start;
	} // getTaskStart()

	public Date getTaskStartAsDate()
	{
		// An unset time (NO_DATA) becomes a Date one millisecond before the epoch rather than an
		// error.
		return new Date( start );
	} // getTaskStartAsDate()

	public String getTaskStartAsDateString()
	{
		return getTaskStartAsDate( ).toString( );
	} // getTaskStartAsDateString()

	
	public void setTaskEnd( long end )
	{
		this.end = end;
	} // setTaskEnd()
	
	public long getTaskEnd( )
	{
		return this.end;
	} // getTaskEnd()
	
	public Date getTaskEndAsDate( )
	{
		return new Date( end );
	} // getTaskEndAsDate()

	public String getTaskEndAsDateString()
	{
		return getTaskEndAsDate( ).toString( );
	} // getTaskEndAsDateString()


	/**
	 * @return Duration of task in milliseconds as a String
	 */
	public String getTaskDurationInMilliseconds( )
	{
		// Both times must be recorded for a real duration; with end still NO_DATA the result is -1
		// minus start.
		return ""+(end - start); 
	} // getTaskDurationInMilliseconds()

	
	/**
	 * @return Duration of task in seconds with milliseconds as a String held to 3 places
	 */
	public String getTaskDurationInSeconds( )
	{
		// Example: dur 12345 gives "12.345"; dur 7 gives "0.007".
		long dur = end - start;
		int  i   = (int)(dur / 1000);
		int  j   = (int)(dur % 1000);
		return i + "." + String.format( "%03d", j );
	} // getTaskDurationInSeconds()

	
	public void setUserData( Object userData )
	{
		this.userData = userData;
	} // setUserData()
	

	public Object getUserData( )
	{
		return userData;
	} // getUserData()
	
	
	/**
	 * Equality by task name only; a TaskInfo with a null name is never equal to anything, not even
	 * itself, which MonitorTask's indexOf lookup depends on.
	 */
	public boolean equals( Object obj )
	{
		boolean isEqual = false;
		
		if ( obj instanceof TaskInfo )
		{
			TaskInfo in = (TaskInfo)obj;
			
			isEqual =  in.getTaskName( ) != null &&
			           getTaskName( ) != null &&
			           in.getTaskName( ).equals( getTaskName( ) );
		}
		return isEqual;
	} // equals()

	
	public String toString( )
	{
		StringBuffer buffer = new StringBuffer( );
		buffer.append( "Task: " + getTaskName( ) + "\n" );
		buffer.append( "Start: " + getTaskStartAsDate( ) + "\n" );
		buffer.append( "End: " + getTaskEndAsDate( ) + "\n" );
		return buffer.toString( );
	} // toString()


} // TaskInfo
