/*
 * Reports a dashboard configuration parsing error and carries a flag telling whether it came from
 * parsing a profile. Only the three-argument constructor can set the flag; the others leave it
 * false.
 */
package com.prilaro.apps.common.featureconfig.dashboard;

public class DashboardParsingException extends Exception
{
	private final boolean fromProfile; // true when error comes from a profile parsing
	
	public DashboardParsingException(String s, Throwable cause, boolean fromProfile)
	{
		super(s, cause);
		this.fromProfile = fromProfile;
	}
	
	public DashboardParsingException(String s, Throwable cause)
	{
		this(s, cause, false);
	}
	
	public DashboardParsingException(String s)
	{
		super(s);
		this.fromProfile = false;
	}
	
	public DashboardParsingException(Throwable cause)
	{
		super(cause);
		this.fromProfile = false;
	}

	public boolean isFromProfile()
	{
		return fromProfile;
	}
}
